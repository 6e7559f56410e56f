/*
 * Checks each gate of AdHost's rating prompt in turn. A helper writes the launch count, install
 * time, last close time and rated flag into the rate preferences. It then builds AdHost with 5
 * launches, 3 days and a 1-day remind interval, calls show, and reports whether Robolectric saw a
 * dialog. Each assertion moves one input just across its limit.
 */
package app.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.beiwoshoudiantong.flashlighttool.R;
import com.zalnotor.flashlight.ui.activity.MainActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** When the rating prompt is due. */
@RunWith(RobolectricTestRunner.class)
public class AdHostTest {

    /**
     * JUnit makes a new test instance for each method, so every test gets a freshly set up
     * MainActivity and these preferences.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final SharedPreferences prefs = activity.getSharedPreferences("android_rate_pref_file", 0);

    /** Whether show() opens the prompt after launches, days since install and since the last close. */
    private boolean shows(int session, int launches, double installDays, double closedDays, boolean rated) {
        long now = System.currentTimeMillis();
        // A negative closedDays stores 0 as the close time, meaning never closed; otherwise the
        // install and close times lie that many days back. The stored agree flag is the inverse of
        // rated.
        prefs.edit().putInt("android_rate_launch_times", launches)
                .putLong("android_rate_install_date", now - (long) (installDays * TimeUnit.DAYS.toMillis(1)))
                .putLong("android_rate_remind_interval", closedDays < 0 ? 0L : now - (long) (closedDays * TimeUnit.DAYS.toMillis(1)))
                .putBoolean("android_rate_is_agree_show_dialog", !rated).commit();
        AdHost.Builder builder = new AdHost.Builder(activity);
        builder.session = session;
        builder.threshold = 5.0F;
        builder.ratingBarColor = R.color.yellow;
        builder.daysUntilPrompt = 3;
        builder.launchTimesUntilPrompt = 5;
        builder.remindInterval = 1;
        builder.title = "title";
        builder.negativeText = "later";
        // Clears earlier dialogs so that only one opened by this show call counts.
        ShadowDialog.reset();
        new AdHost(activity, builder).show();
        return ShadowDialog.getLatestDialog() != null;
    }

    @Test
    public void dueOnlyWhenLaunchesDaysRemindIntervalAndSessionAllHoldAndNotYetRated() {
        assertTrue(shows(1, 5, 3, -1, false));
        assertFalse(shows(1, 4, 3, -1, false));
        assertFalse(shows(1, 5, 2.9, -1, false));
        // A close half a day ago is inside the 1-day remind interval, so the prompt stays hidden;
        // the next case, exactly one day back, shows it.
        assertFalse(shows(1, 5, 3, 0.5, false));
        assertTrue(shows(1, 5, 3, 1, false));
        // With session 2, five launches are not enough while six are, so the session changes the
        // launch count needed.
        assertFalse(shows(2, 5, 3, -1, false));
        assertTrue(shows(2, 6, 3, -1, false));
        assertFalse(shows(1, 5, 3, -1, true));
    }
}
