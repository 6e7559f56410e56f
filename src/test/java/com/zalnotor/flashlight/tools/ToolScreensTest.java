/*
 * Drives the tool screens under Robolectric: the main screen's tool tab, the tool box cards, the
 * brightness screens, the screen check pager, the police light and the privacy page. The static
 * helpers fromToolBox, click, giveFlash and torchOn are shared with the other tool tests in this
 * package. giveFlash must run before a torch screen is built, and torchOn reads the state of the
 * camera giveFlash adds. The brightness tests read the window's screenBrightness and the
 * default_brightness string preference, which the screens load at start and write on stop or on a
 * step change.
 */
package com.zalnotor.flashlight.tools;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import com.beiwoshoudiantong.flashlighttool.R;
import com.zalnotor.flashlight.ui.activity.CompassActivity;
import com.zalnotor.flashlight.ui.activity.LevelActivity;
import com.zalnotor.flashlight.ui.activity.MainActivity;
import com.zalnotor.flashlight.ui.activity.MorseKeyActivity;
import com.zalnotor.flashlight.ui.activity.PoliceLightActivity;
import com.zalnotor.flashlight.ui.activity.PrivacyPolicyActivity;
import com.zalnotor.flashlight.ui.activity.ScreenBrightnessActivity;
import com.zalnotor.flashlight.ui.activity.ScreenCheckActivity;
import com.zalnotor.flashlight.ui.activity.SimpleScreenBrightnessActivity;
import com.zalnotor.flashlight.ui.activity.SosActivity;
import com.zalnotor.flashlight.ui.activity.ToolBoxActivity;
import com.zalnotor.flashlight.ui.fragment.ScreenLightFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.ads.AdUtils;
import flashlight.ui.PoliceSoundPlayer;

@RunWith(RobolectricTestRunner.class)
public class ToolScreensTest {

    /**
     * The two arrays run in parallel: the card at each index must open the screen at the same
     * index, so entries are added or removed in pairs.
     */
    private static final int[] CARDS = {R.id.screen_check_parent, R.id.police_light_parent,
            R.id.moss_secret_parent, R.id.level_parent, R.id.sos_parent, R.id.compass_parent};
    private static final Class<?>[] SCREENS = {ScreenCheckActivity.class, PoliceLightActivity.class,
            MorseKeyActivity.class, LevelActivity.class, SosActivity.class, CompassActivity.class};

    /** Opens the tool box, taps the card and starts the screen it asked for. */
    static <T extends Activity> ActivityController<T> fromToolBox(int card, Class<T> screen) {
        // A new tool box is built on every call, so each caller gets a fresh screen.
        ToolBoxActivity box = Robolectric.buildActivity(ToolBoxActivity.class).setup().get();
        click(box.findViewById(card));
        // The card only asks for the screen through an intent; the screen is then built from that
        // same intent so any extras reach it.
        Intent intent = shadowOf(box).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** Taps, then lets ButterKnife's debouncing take clicks again. */
    static void click(View view) {
        view.performClick();
        // Running what the tap posted to the main looper lets the caller check the result straight
        // away.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Makes a torch available. The flash feature is declared, camera "0" is added, and its torch
     * is set off so torchOn has a recorded state before the app touches it. The checked camera
     * exception is rethrown as an AssertionError so the test fails on it.
     */
    static void giveFlash() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        CameraManager cameras = context.getSystemService(CameraManager.class);
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        try {
            cameras.setTorchMode("0", false);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Reads camera "0", the one giveFlash adds, so giveFlash has to run first.
     */
    static boolean torchOn() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(CameraManager.class)).getTorchMode("0");
    }

    /**
     * All events of one gesture share its down time; the meta state is 0.
     */
    private static MotionEvent touch(long down, long at, int action, float x, float y) {
        return MotionEvent.obtain(down, at, action, x, y, 0);
    }

    /** A slow upward drag of 200 px in two moves, then the finger rests and lifts. */
    private static void dragUp(Activity activity) {
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(touch(t, t, MotionEvent.ACTION_DOWN, 100, 400));
        activity.dispatchTouchEvent(touch(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300));
        activity.dispatchTouchEvent(touch(t, t + 100, MotionEvent.ACTION_MOVE, 100, 200));
        // The last move repeats the same point 850 ms later, so the finger is at rest when it
        // lifts. In these tests the drag raises brightness by 10 / 255.
        activity.dispatchTouchEvent(touch(t, t + 950, MotionEvent.ACTION_MOVE, 100, 200));
        activity.dispatchTouchEvent(touch(t, t + 1000, MotionEvent.ACTION_UP, 100, 200));
    }

    private static float brightness(Activity activity) {
        return activity.getWindow().getAttributes().screenBrightness;
    }

    private static float savedBrightness() {
        // With nothing saved, the empty default reaches parseFloat, which throws
        // NumberFormatException. Callers therefore save a value, or make the screen save one,
        // first.
        return Float.parseFloat(AdUtils.getStringPref(RuntimeEnvironment.getApplication(), "default_brightness", ""));
    }

    @Test
    public void toolTabTilesOpenTheirScreensAndTheGoogleChannelHidesLevelAndCompass() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(((ViewGroup) main.findViewById(R.id.bottom_navigation_bar_item_container)).getChildAt(2));
        View tool = main.getSupportFragmentManager().findFragmentByTag("2").getView();
        // Every card must be visible and must open its screen from the tool tab, just as it does
        // from the tool box.
        for (int i = 0; i < CARDS.length; i++) {
            assertEquals(View.VISIBLE, tool.findViewById(CARDS[i]).getVisibility());
            click(tool.findViewById(CARDS[i]));
            assertEquals(SCREENS[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        // The channel is read from the application meta-data. Setting it to google and building a
        // new main screen makes the level and compass cards INVISIBLE, so they keep their space,
        // while the SOS card stays visible.
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", "google");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(((ViewGroup) main.findViewById(R.id.bottom_navigation_bar_item_container)).getChildAt(2));
        tool = main.getSupportFragmentManager().findFragmentByTag("2").getView();
        assertEquals(View.INVISIBLE, tool.findViewById(R.id.level_parent).getVisibility());
        assertEquals(View.INVISIBLE, tool.findViewById(R.id.compass_parent).getVisibility());
        assertEquals(View.VISIBLE, tool.findViewById(R.id.sos_parent).getVisibility());
    }

    @Test
    public void toolBoxCardsOpenTheirScreensAndBackFinishes() {
        // fromToolBox already asserts each card's target class, so this loop needs no assertion of
        // its own.
        for (int i = 0; i < CARDS.length; i++) {
            fromToolBox(CARDS[i], SCREENS[i].asSubclass(Activity.class));
        }
        ToolBoxActivity box = Robolectric.buildActivity(ToolBoxActivity.class).setup().get();
        click(box.findViewById(R.id.title_back));
        assertTrue(box.isFinishing());
    }

    @Test
    public void screenLightTabDragsChangeTheBrightnessAndItsLabelSavedOnStop() {
        // The screen loads the saved value when it starts, which the first brightness assertion
        // checks.
        AdUtils.saveStringPref(RuntimeEnvironment.getApplication(), "default_brightness", "0.4");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        click(((ViewGroup) main.findViewById(R.id.bottom_navigation_bar_item_container)).getChildAt(1));
        // Tab 1 holds the ScreenLightFragment, found by its tag.
        ScreenLightFragment light = (ScreenLightFragment) main.getSupportFragmentManager().findFragmentByTag("1");
        assertEquals(0.4f, brightness(main), 1e-6);
        // a stop before any gesture keeps the saved value
        controller.pause().stop();
        assertEquals(0.4f, savedBrightness(), 1e-6);
        controller.restart().resume();

        // The drag adds 10 / 255, so 0.4 + 0.0392 = 0.4392, which the label shows rounded as 44%.
        dragUp(main);
        assertEquals(0.4f + 10 / 255f, brightness(main), 1e-6);
        assertEquals("44%", light.brightnessValue.getText().toString());
        controller.pause().stop();
        // Stopping stores the value rounded to two places, 0.44, not the raw 0.4392.
        assertEquals(0.44f, savedBrightness(), 1e-6);
    }

    @Test
    public void brightnessStaysWithinATenthAndFull() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(((ViewGroup) main.findViewById(R.id.bottom_navigation_bar_item_container)).getChildAt(1));
        ScreenLightFragment light = (ScreenLightFragment) main.getSupportFragmentManager().findFragmentByTag("1");
        // The simple screen must apply the same limits as the fragment, so both are checked side
        // by side.
        SimpleScreenBrightnessActivity simple = Robolectric.buildActivity(SimpleScreenBrightnessActivity.class).setup().get();

        // Both screens clamp brightness to 0.1 through 1. A step of -255 from any start ends at
        // exactly 0.1, and +255 ends at exactly 1.
        light.adjustBrightness(-255);
        simple.adjustBrightness(-255);
        assertEquals(0.1f, brightness(main), 0);
        assertEquals(0.1f, brightness(simple), 0);
        assertEquals("10%", light.brightnessValue.getText().toString());
        assertEquals("10%", simple.brightnessValue.getText().toString());

        light.adjustBrightness(255);
        simple.adjustBrightness(255);
        assertEquals(1f, brightness(main), 0);
        assertEquals(1f, brightness(simple), 0);
        assertEquals("100%", light.brightnessValue.getText().toString());
        assertEquals("100%", simple.brightnessValue.getText().toString());
    }

    @Test
    public void fiveStepTouchAppliesAndSavesTheStepWhichTheScreenShowsNextTime() {
        ScreenBrightnessActivity screen = Robolectric.buildActivity(ScreenBrightnessActivity.class).setup().get();
        // With nothing saved, this screen starts at 70%.
        assertEquals("70%", screen.brightText.getText().toString());
        // between the anchors at 3/8 and 4/8 of the arc: the middle step
        float x = 30 + (screen.customSeekBar.radius - screen.customSeekBar.thumbBitmap.getWidth()) * 0.8f;
        // Down and up at the same point 10 ms apart make a quick tap on the arc.
        screen.customSeekBar.dispatchTouchEvent(touch(0, 0, MotionEvent.ACTION_DOWN, x, 10));
        screen.customSeekBar.dispatchTouchEvent(touch(0, 10, MotionEvent.ACTION_UP, x, 10));

        // Step 2 gives 0.5 and, below, step 4 gives 0.9, both fitting 0.1 + 0.2 × step. The step
        // is applied to the window, shown, saved as a string and confirmed with a 50 ms vibration.
        assertEquals(2, screen.customSeekBar.progress);
        assertEquals(0.5f, brightness(screen), 1e-6);
        assertEquals("50%", screen.brightText.getText().toString());
        assertEquals("0.5", AdUtils.getStringPref(screen, "default_brightness", ""));
        assertEquals(50, shadowOf((Vibrator) screen.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        // A second screen reads the saved 0.5 back and maps it to step 2.
        ScreenBrightnessActivity again = Robolectric.buildActivity(ScreenBrightnessActivity.class).setup().get();
        assertEquals("50%", again.brightText.getText().toString());
        assertEquals(2, again.customSeekBar.progress);
        assertEquals(0.5f, brightness(again), 1e-6);

        // past the end of the arc: the last step
        again.customSeekBar.dispatchTouchEvent(touch(0, 0, MotionEvent.ACTION_DOWN, 5000, 10));
        again.customSeekBar.dispatchTouchEvent(touch(0, 10, MotionEvent.ACTION_UP, 5000, 10));
        assertEquals("90%", again.brightText.getText().toString());
        assertEquals("0.9", AdUtils.getStringPref(again, "default_brightness", ""));
    }

    @Test
    public void simpleBrightnessScrollsTapsAndSavesOnStop() {
        AdUtils.saveStringPref(RuntimeEnvironment.getApplication(), "default_brightness", "0.3");
        ActivityController<SimpleScreenBrightnessActivity> controller =
                Robolectric.buildActivity(SimpleScreenBrightnessActivity.class).setup();
        SimpleScreenBrightnessActivity simple = controller.get();
        assertEquals(0.3f, brightness(simple), 1e-6);
        // a stop before any gesture keeps the saved value
        controller.pause().stop();
        assertEquals(0.3f, savedBrightness(), 1e-6);
        controller.restart().resume();

        // 0.3 + 10 / 255 = 0.3392, shown as 34% and later saved on stop as 0.34.
        dragUp(simple);
        assertEquals(0.3f + 10 / 255f, brightness(simple), 1e-6);
        assertEquals("34%", simple.brightnessValue.getText().toString());

        long t = SystemClock.uptimeMillis();
        // A tap without movement, followed by 600 ms of looper time, hides the title bar by moving
        // it up by its own height.
        simple.dispatchTouchEvent(touch(t, t, MotionEvent.ACTION_DOWN, 100, 300));
        simple.dispatchTouchEvent(touch(t, t + 50, MotionEvent.ACTION_UP, 100, 300));
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertTrue(simple.titleHidden);
        assertEquals(-simple.titleParent.getHeight(), simple.titleParent.getTranslationY(), 0);

        controller.pause().stop();
        assertEquals(0.34f, savedBrightness(), 1e-6);
    }

    @Test
    public void screenCheckCircleOpensTheColourPagerWithTheGuideOnceAndATapTogglesTheTitle() {
        // The red circle opens page 501 of the pager and the blue one opens page 503. The guide
        // indicator shows only on the first of these openings.
        ScreenCheckActivity check = fromToolBox(R.id.screen_check_parent, ScreenCheckActivity.class).get();
        click(check.findViewById(R.id.circle_red));
        assertEquals(View.GONE, check.colorListGroup.getVisibility());
        assertEquals(View.VISIBLE, check.mViewpager.getVisibility());
        assertEquals(501, check.mViewpager.getCurrentItem());
        assertEquals(View.VISIBLE, check.indicatorGroup.getVisibility());
        // After 600 ms of looper time the title hides on its own.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertTrue(check.titleHidden);

        // a swipe leaves the title hidden, a tap brings it back
        check.mViewpager.dispatchTouchEvent(touch(0, 0, MotionEvent.ACTION_DOWN, 250, 200));
        check.mViewpager.dispatchTouchEvent(touch(0, 10, MotionEvent.ACTION_UP, 50, 200));
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // The 200 px swipe hides the guide but leaves the title hidden. The next gesture moves
        // only 10 px, counts as a tap and brings the title back.
        assertEquals(View.GONE, check.indicatorGroup.getVisibility());
        assertTrue(check.titleHidden);
        check.mViewpager.dispatchTouchEvent(touch(0, 0, MotionEvent.ACTION_DOWN, 100, 200));
        check.mViewpager.dispatchTouchEvent(touch(0, 10, MotionEvent.ACTION_UP, 110, 200));
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertFalse(check.titleHidden);

        check = fromToolBox(R.id.screen_check_parent, ScreenCheckActivity.class).get();
        click(check.findViewById(R.id.circle_blue));
        assertEquals(503, check.mViewpager.getCurrentItem());
        assertEquals(View.GONE, check.indicatorGroup.getVisibility());
    }

    @Test
    public void policeToggleStartsAndStopsTheRedBlueAlternationTorchAndSiren() throws Exception {
        giveFlash();
        // The sound player is kept in a static field, which lasts across tests in one run, so it
        // is cleared before the screen starts.
        PoliceSoundPlayer.instance = null;
        PoliceLightActivity police = fromToolBox(R.id.police_light_parent, PoliceLightActivity.class).get();
        click(police.findViewById(R.id.police_toggle));
        // The torch comes on asynchronously, so the test waits up to 200 rounds of 10 ms, idling
        // the main looper each time.
        for (int i = 0; i < 200 && !torchOn(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(torchOn());
        assertEquals(police.getResources().getColor(R.color.color_red), color(police.topFlashLayout));
        assertEquals(police.getResources().getColor(R.color.color_police_blue), color(police.bottomFlashLayout));
        // The siren resource must have been played through the screen's sound pool.
        assertTrue(shadowOf(police.soundManager.soundPool).wasResourcePlayed(R.raw.police));

        // performClick is called without idling the looper, so stopping must turn the flag and the
        // torch off at once rather than through a posted task.
        police.findViewById(R.id.police_toggle).performClick();
        assertFalse(police.flashing);
        assertFalse(torchOn());
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        // The top colour is sampled, then checked again 600 ms later; an unchanged colour shows
        // the red and blue alternation has stopped.
        int top = color(police.topFlashLayout);
        Thread.sleep(600);
        shadowOf(getMainLooper()).idle();
        assertEquals(top, color(police.topFlashLayout));
    }

    @Test
    public void privacyPolicyLoadsThePolicyAndRoutesJsLinks() {
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        // The page loads a fixed policy address, and its web client then decides link by link.
        assertEquals("http://policy.example/privacy/ysxy1.txt", shadowOf(policy.mWebView).getLastLoadedUrl());
        WebViewClient client = shadowOf(policy.mWebView).getWebViewClient();

        // A js link naming webview opens a mail composer through ACTION_SENDTO. Other js links are
        // consumed with nothing started, and ordinary web links return false so the web view loads
        // them itself.
        assertTrue(client.shouldOverrideUrlLoading(policy.mWebView, "js://webview"));
        Intent mail = shadowOf(policy).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:feedback@support.example"), mail.getData());

        assertTrue(client.shouldOverrideUrlLoading(policy.mWebView, "js://other"));
        assertFalse(client.shouldOverrideUrlLoading(policy.mWebView, "http://policy.example/more"));
        assertNull(shadowOf(policy).getNextStartedActivity());
    }

    /**
     * Expects the background to be a plain ColorDrawable; any other drawable makes the cast throw.
     */
    private static int color(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }
}
