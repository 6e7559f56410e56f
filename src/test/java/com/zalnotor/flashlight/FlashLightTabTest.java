/*
 * Drives the flashlight tab that MainActivity opens under tag "0", in Robolectric. It covers the
 * torch with and without a camera flash, the not-remind dialog, the privacy dialog by locale and
 * channel, the rating prompt and its two answers, and the battery readout. Each openTab builds a
 * new MainActivity, while preferences last for the whole test, so a second opening sees what the
 * first one saved. The rating tests preset the rate preferences to make the prompt due.
 */
package com.zalnotor.flashlight;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.hardware.camera2.CameraManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;

import com.beiwoshoudiantong.flashlighttool.R;
import com.zalnotor.flashlight.ui.activity.MainActivity;
import com.zalnotor.flashlight.ui.activity.PrivacyPolicyActivity;
import com.zalnotor.flashlight.ui.fragment.FlashLightFragment;

import app.ui.dialog.privacy.PrivacyPolicyDialog;
import flashlight.ui.NotRemindDialog;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The flashlight tab as MainActivity opens it: torch, rating prompt, privacy dialog, battery. */
@RunWith(RobolectricTestRunner.class)
public class FlashLightTabTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Robolectric's camera shadow records the torch mode for each camera id, which the torch
     * asserts read.
     */
    private final CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);

    /**
     * Both the flash feature and a camera with id "0" are needed; without them the tab takes its
     * no-flash path, with a toast and the not-remind dialog.
     */
    private void giveFlash() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
    }

    private FlashLightFragment openTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs the fragment transaction and posted start-up work before the tab is looked
        // up.
        shadowOf(getMainLooper()).idle();
        return (FlashLightFragment) activity.getSupportFragmentManager().findFragmentByTag("0");
    }

    /**
     * getShownDialogs keeps every dialog shown since the last reset, closed ones too, so this
     * returns the latest of the type, or null; tests check isShowing separately.
     */
    private static <T extends Dialog> T shown(Class<T> type) {
        T found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog)) {
                found = type.cast(dialog);
            }
        }
        return found;
    }

    private static int resId(Drawable drawable) {
        // The resource id the drawable was loaded from, so icons can be compared with R.mipmap
        // values.
        return shadowOf(drawable).getCreatedFromResId();
    }

    private void click(View view) {
        view.performClick();
        // ButterKnife's debouncing listener re-enables clicks from a posted message.
        shadowOf(getMainLooper()).idle();
    }

    private SharedPreferences ratePrefs() {
        return app.getSharedPreferences("android_rate_pref_file", 0);
    }

    /** Makes the prompt due on the tab's next opening: 5 launches, 3 days since the install. */
    private void makeRatingDue() {
        // Four is stored because the opening itself counts one launch, as the first rating test
        // shows the count going from 0 to 1.
        ratePrefs().edit().putInt("android_rate_launch_times", 4)
                .putLong("android_rate_install_date", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(3)).commit();
    }

    /**
     * Depth-first search that returns the first view of the type, the root included, or null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void withFlashTheTorchIsOnAndTheToggleTurnsItOffAndOn() {
        giveFlash();
        FlashLightFragment tab = openTab();
        // With a flash, the torch is switched on as soon as the tab opens.
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        assertNull(shown(NotRemindDialog.class));
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // Lets delayed main-looper work run before the first toggle.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        click(tab.lightToggle);
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        assertEquals(R.mipmap.light_toggle_off, resId(tab.lightToggle.getDrawable()));
        assertEquals(R.mipmap.flash_off, resId(tab.flashIndicate.getDrawable()));
        // Turning the torch off also vibrates.
        assertTrue(shadowOf(vibrator).isVibrating());

        click(tab.lightToggle);
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        assertEquals(R.mipmap.light_toggle_on, resId(tab.lightToggle.getDrawable()));
        assertEquals(R.mipmap.flash_on, resId(tab.flashIndicate.getDrawable()));
    }

    @Test
    public void withoutFlashTheNotRemindChoiceIsSavedAndKeepsTheDialogAway() {
        FlashLightFragment tab = openTab();
        assertEquals(app.getString(R.string.err_no_support_flashlight), ShadowToast.getTextOfLatestToast());
        NotRemindDialog dialog = shown(NotRemindDialog.class);
        assertTrue(dialog.isShowing());
        // Taps on the toggle do nothing without a flash.
        click(tab.lightToggle);
        // The icon stays in its on state, so the tap changed nothing.
        assertEquals(R.mipmap.light_toggle_on, resId(tab.lightToggle.getDrawable()));

        click(dialog.notRemindView);
        click(dialog.notRemindView);
        // Two taps toggle the choice back to false, its starting value.
        assertFalse(dialog.notRemind);
        assertEquals(R.mipmap.icon_not_remind_false, resId(dialog.notRemindView.getCompoundDrawables()[0]));
        click(dialog.notRemindView);
        assertTrue(dialog.notRemind);
        assertEquals(R.mipmap.icon_not_remind_true, resId(dialog.notRemindView.getCompoundDrawables()[0]));
        click(dialog.confirmButton);
        assertFalse(dialog.isShowing());
        // Confirm closes the dialog and saves not_remind in default preferences.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("not_remind", false));

        // Reset so that shown sees only dialogs from the next opening.
        ShadowDialog.reset();
        openTab();
        assertNull(shown(NotRemindDialog.class));
    }

    /**
     * The privacy dialog shows only under the zh-rCN qualifier; the same flow under the default
     * locale shows none.
     */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void privacyDialogShowsOnceAndReadOpensThePolicy() {
        giveFlash();
        openTab();
        PrivacyPolicyDialog dialog = shown(PrivacyPolicyDialog.class);
        assertTrue(dialog.isShowing());
        // Read closes the dialog and starts PrivacyPolicyActivity.
        click(dialog.findViewById(R.id.readPolicyButton));
        assertFalse(dialog.isShowing());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), started.getComponent().getClassName());

        ShadowDialog.reset();
        openTab();
        // Preferences kept from the first opening keep the dialog from showing again.
        assertNull(shown(PrivacyPolicyDialog.class));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void privacyDialogAgreeClosesItAndTheLinkOpensThePolicy() {
        giveFlash();
        openTab();
        PrivacyPolicyDialog dialog = shown(PrivacyPolicyDialog.class);
        click(dialog.findViewById(R.id.agreePolicyButton));
        assertFalse(dialog.isShowing());
        // Agree starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Setting this flag to true makes the next opening show the dialog again, so the test can
        // reach its link.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("show_policy_dialog_for_once", true).commit();
        ShadowDialog.reset();
        openTab();
        dialog = shown(PrivacyPolicyDialog.class);
        Spanned text = (Spanned) dialog.introduceView.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        // The text holds one clickable span, starting at the '《' bracket.
        assertEquals('《', text.charAt(text.getSpanStart(links[0])));
        links[0].onClick(dialog.introduceView);
        assertFalse(dialog.isShowing());
        assertEquals(PrivacyPolicyActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void privacyDialogIsNotShownOnTheGoogleChannel() {
        giveFlash();
        // Channel metadata set to google keeps the dialog away, even under zh-rCN.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", "google");
        openTab();
        assertNull(shown(PrivacyPolicyDialog.class));
    }

    @Test
    public void privacyDialogIsNotShownOutsideCn() {
        giveFlash();
        openTab();
        assertNull(shown(PrivacyPolicyDialog.class));
    }

    @Test
    public void ratingPromptWaitsForTheFirstLaunchesAndThenAHighRatingOpensTheMarket() {
        giveFlash();
        openTab();
        assertNull(shown(AlertDialog.class));
        // The first opening counts one launch, short of five, so there is no prompt.
        assertEquals(1, ratePrefs().getInt("android_rate_launch_times", 0));

        makeRatingDue();
        openTab();
        AlertDialog prompt = shown(AlertDialog.class);
        assertTrue(prompt.isShowing());
        assertEquals(app.getString(R.string.current_state_close), prompt.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // The negative button reads current_state_close and the neutral one is hidden.
        assertEquals(View.GONE, prompt.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
        // setRating fires the rating bar's listener; a 5 closes the prompt and opens the market
        // page.
        find(prompt.getWindow().getDecorView(), RatingBar.class).setRating(5);
        assertFalse(prompt.isShowing());
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
    }

    @Test
    public void lowRatingOffersTheWechatFeedbackWhichCopiesTheId() {
        giveFlash();
        makeRatingDue();
        openTab();
        AlertDialog prompt = shown(AlertDialog.class);
        // A 4 instead closes the prompt, opens a second AlertDialog for feedback and starts no
        // activity.
        find(prompt.getWindow().getDecorView(), RatingBar.class).setRating(4);
        assertFalse(prompt.isShowing());
        AlertDialog feedback = shown(AlertDialog.class);
        assertTrue(feedback != prompt && feedback.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());

        click(feedback.getButton(AlertDialog.BUTTON_POSITIVE));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("service_account_01", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The positive button copies the service id and launches the WeChat package.
        assertEquals("com.tencent.mm", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        assertFalse(feedback.isShowing());
    }

    @Test
    public void closingThePromptStoresTheRemindDate() {
        giveFlash();
        makeRatingDue();
        openTab();
        long before = System.currentTimeMillis();
        click(shown(AlertDialog.class).getButton(AlertDialog.BUTTON_NEGATIVE));
        // Close stores the current time as the remind date, at or after the time read before the
        // click.
        assertTrue(ratePrefs().getLong("android_rate_remind_interval", 0L) >= before);
        // The show flag stays true, so the prompt may come back after the remind interval.
        assertTrue(ratePrefs().getBoolean("android_rate_is_agree_show_dialog", true));
    }

    @Test
    public void batteryBroadcastShowsPercentTemperatureAndTheirBuckets() {
        giveFlash();
        FlashLightFragment tab = openTab();
        // Level out of a scale of 50 gives the percent: 45 is 90%, 17 is 34%, 10 is 20% and 9 is
        // 18%. Temperature is in tenths, so 325 is 32.5 degrees.
        int[][] cases = {
                // level of 50, tenths of a degree, battery icon, temperature icon
                {45, 325, R.mipmap.battery_full, R.mipmap.temp_less},
                {17, 610, R.mipmap.battery_middle, R.mipmap.temp_middle},
                {10, 910, R.mipmap.battery_less, R.mipmap.temp_full},
                {9, 300, R.mipmap.battery_low, R.mipmap.temp_low},
        };
        for (int[] c : cases) {
            app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                    .putExtra("level", c[0]).putExtra("scale", 50).putExtra("temperature", c[1]));
            // The sticky broadcast reaches the tab's receiver on the main looper.
            shadowOf(getMainLooper()).idle();
            // Index 1 of the compound drawables is the top one.
            assertEquals(c[2], resId(tab.batteryLevel.getCompoundDrawables()[1]));
            assertEquals(c[3], resId(tab.tempLevel.getCompoundDrawables()[1]));
        }
        // The loop ended on the low case, so the first case is sent again before the texts are
        // checked.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", 45).putExtra("scale", 50).putExtra("temperature", 325));
        shadowOf(getMainLooper()).idle();
        assertEquals("90%", tab.batteryLevel.getText().toString());
        // 325 tenths shows as 32, without the half degree.
        assertEquals("32℃", tab.tempLevel.getText().toString());
    }
}
