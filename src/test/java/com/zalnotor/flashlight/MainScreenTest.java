/*
 * Checks that the main screen's bottom bar shows one fragment per tab and that the chosen tab
 * returns after the activity is recreated. Fragments are found by tag, which is the tab index as a
 * string, so the test depends on that tagging.
 */
package com.zalnotor.flashlight;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.beiwoshoudiantong.flashlighttool.R;
import com.zalnotor.flashlight.ui.activity.MainActivity;
import com.zalnotor.flashlight.ui.fragment.ToolFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void tappingATabShowsItsFragmentAndTheTabSurvivesRecreation() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ViewGroup tabs = activity.findViewById(R.id.bottom_navigation_bar_item_container);
        assertEquals(4, tabs.getChildCount());

        // Fragment transactions commit through the main looper, so it is idled before the
        // fragments are checked. Tab 2 must be the only visible one; the others may be absent or
        // hidden.
        tabs.getChildAt(2).performClick();
        shadowOf(getMainLooper()).idle();
        for (int i = 0; i < 4; i++) {
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
            assertEquals(i == 2, fragment != null && fragment.isVisible());
        }

        // recreate() runs the save and restore cycle. Afterwards selectedIndex must be 2 again,
        // fragment "2" must be a visible ToolFragment, and fragment "0" must exist again but stay
        // hidden.
        activity = controller.recreate().get();
        shadowOf(getMainLooper()).idle();
        assertEquals(2, activity.selectedIndex);
        Fragment tool = activity.getSupportFragmentManager().findFragmentByTag("2");
        assertTrue(tool instanceof ToolFragment && tool.isVisible());
        assertFalse(activity.getSupportFragmentManager().findFragmentByTag("0").isVisible());
    }
}
