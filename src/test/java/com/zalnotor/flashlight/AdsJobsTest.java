/*
 * Runs the splash, main and More screens in Robolectric against the shipped ad config, served by a
 * local MockWebServer. The server and the serverFails flag are shared by all tests. Default
 * preferences carry the saved config and the launch count between activities within one test.
 * Loads run off the main thread, so waitFor polls a condition while idling the main looper. The
 * click and tap helpers return the next started intent, so each step checks what it opened.
 */
package com.zalnotor.flashlight;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.recyclerview.widget.RecyclerView;

import com.beiwoshoudiantong.flashlighttool.R;
import com.google.gson.Gson;
import com.zalnotor.adlibrary.model.bean.AdTotalBean;
import com.zalnotor.flashlight.ui.activity.MainActivity;
import com.zalnotor.flashlight.ui.activity.PrivacyPolicyActivity;
import com.zalnotor.flashlight.ui.activity.SplashActivity;
import com.zalnotor.flashlight.ui.fragment.MoreFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Start, back on the main screen and the More tab against the shipped ad config, served on this machine. */
@RunWith(RobolectricTestRunner.class)
public class AdsJobsTest {
    /**
     * Read relative to the working directory; the same file is served by the server and, in one
     * test, written straight into preferences.
     */
    static final String CONFIG_PATH = "stubs/ad-server/orange_flashlight/config_ad3.json";
    static MockWebServer server;
    /**
     * Volatile because the test thread sets it while the server's dispatch thread reads it.
     */
    static volatile boolean serverFails;

    @BeforeClass
    public static void startServer() throws Exception {
        final String config = new String(Files.readAllBytes(Paths.get(CONFIG_PATH)), StandardCharsets.UTF_8);
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only the exact config path is served, and only while serverFails is false; every
                // other request gets a 404.
                boolean served = !serverFails && "/orange_flashlight/config_ad3.json".equals(request.getPath());
                return served ? new MockResponse().setBody(config) : new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // Set before any activity is built, so the app's config request reaches this server.
        System.setProperty("ad.base.url", server.url("/").toString());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void startSavesTheConfigAndOpensMainOnceWithAndWithoutASplashAd() {
        Activity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The config arrives on another thread, so the test polls until it has been saved.
        waitFor(() -> !prefs().getString("ad_saved_entity", "").isEmpty());
        AdTotalBean saved = new Gson().fromJson(prefs().getString("ad_saved_entity", ""), AdTotalBean.class);
        // The shipped config has eight juzi ads.
        assertEquals(8, saved.getJuziAdList().size());
        // Nothing was saved when it started: MainActivity after one second.
        assertNull(nextStarted());
        // Moving the main looper clock on by one second runs the delayed start of MainActivity.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertMainOpenedOnce(first);

        // The second launch reaches the GDT splash entry's start count: the phone permission is
        // asked, and once answered the stand-in answers no ad.
        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        // The launch count lives in default preferences, so it reads 2 after the second
        // SplashActivity.
        assertEquals(2, prefs().getInt("startupcount", 0));
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(second).getLastRequestedPermission().requestedPermissions[0]);
        // Takes the permission screen's intent off the queue, so the next check sees MainActivity.
        nextStarted(); // the system's permission screen
        assertNull(second.splashAD);
        // Answers the request as granted; as the asserts around it show, splashAD is built only
        // after this.
        second.onRequestPermissionsResult(1024, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertNotNull(second.splashAD);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertMainOpenedOnce(second);
    }

    @Test
    public void aFailedLoadClearsTheSavedConfig() {
        // A stale saved config that the failed load must clear.
        prefs().edit().putString("ad_saved_entity", "{}").commit();
        serverFails = true;
        // The finally block turns the server back on even if the wait times out, so later tests
        // still get the config.
        try {
            Robolectric.buildActivity(SplashActivity.class).setup();
            waitFor(() -> prefs().getString("ad_saved_entity", "").isEmpty());
        } finally {
            serverFails = false;
        }
        // A null default proves the key was set to an empty string, not removed.
        assertEquals("", prefs().getString("ad_saved_entity", null));
    }

    @Test
    public void backOnTheMainScreenCopiesTheFirstExitKouling() throws Exception {
        installApp("com.taobao.taobao");
        // The saved config comes from the file directly, so no server round trip is needed before
        // the back press.
        prefs().edit().putString("ad_saved_entity", new String(Files.readAllBytes(Paths.get(CONFIG_PATH)), StandardCharsets.UTF_8)).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        assertTrue(main.isFinishing());
        // The back press finishes the activity and leaves "exit-code-3" on the clipboard.
        assertEquals("exit-code-3", clip());
    }

    @Test
    public void moreTabRowsOpenPraiseShareAndPolicyAndFeedbackFallsBackToWechat() {
        View more = openMoreTab().getView();
        // Each click returns the intent it started, taking it off the queue.
        assertEquals("market://details?id=" + app().getPackageName(), click(more, R.id.item_praise).getDataString());
        // The share row starts a chooser; the share intent itself is inside EXTRA_INTENT.
        Intent share = click(more, R.id.item_share_friends).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app().getString(R.string.share_dialog_content), share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(PrivacyPolicyActivity.class.getName(), click(more, R.id.item_policy).getComponent().getClassName());

        // No mail app (and no WeChat): the dialog copies the support id.
        shadowOf(app()).checkActivities(true);
        // checkActivities makes a start fail when no activity matches the intent, which sends the
        // feedback row to its fallback dialog.
        click(more, R.id.item_feedback);
        // button1 is the dialog's positive button.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.button1);
        assertEquals("support_wx_01", clip());
    }

    @Test
    public void moreTabListsTheIconAdsAndATapActsByOpenType() {
        // These installs let the APPSTORE, TAOBAO and KOULING ads pass the filter, so five icon
        // ads are listed.
        installApp("com.android.vending");
        installApp("com.taobao.taobao");
        installApp("com.example.coupon");
        MoreFragment more = openMoreTab();
        // The ad list loads off the main thread, so the test polls until the adapter has items.
        waitFor(() -> more.adAdapter.getItemCount() > 0);
        RecyclerView list = more.mAdRecyclerView;
        String[] titles = {"Torch tips", "Night walk guide", "Compass", "Camping lamp", "Coupon"};
        assertEquals(titles.length, list.getAdapter().getItemCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) row(list, i).findViewById(R.id.adTitle)).getText().toString());
        }
        assertEquals("Copy the code and visit the shop", ((TextView) row(list, 3).findViewById(R.id.adDesc)).getText().toString());

        Intent browser = tap(list, 0);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.com/torch-tips", browser.getDataString());
        // A BROWSER ad starts a plain VIEW intent without a custom tab session.
        assertFalse(browser.hasExtra(CustomTabsIntent.EXTRA_SESSION));
        Intent tab = tap(list, 1);
        assertEquals("https://www.example.com/night-guide", tab.getDataString());
        // A JUZIBROWSER ad opens a custom tab tinted with colorPrimaryDark.
        assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION));
        assertEquals(app().getResources().getColor(R.color.colorPrimaryDark), tab.getIntExtra(CustomTabsIntent.EXTRA_TOOLBAR_COLOR, 0));
        Intent market = tap(list, 2);
        assertEquals(Uri.parse("market://details?id=com.example.compass"), market.getData());
        // The target app is not installed yet, so the tap opens its market page through the Play
        // Store package.
        assertEquals("com.android.vending", market.getPackage());
        installApp("com.example.compass");
        // Once the app is installed, the same tap launches the app itself.
        assertEquals("com.example.compass", tap(list, 2).getComponent().getPackageName());
        assertEquals("com.taobao.taobao", tap(list, 3).getComponent().getPackageName());
        // The TAOBAO ad both opens Taobao and copies its code.
        assertEquals("lamp-code-1", clip());
        assertEquals("com.example.coupon", tap(list, 4).getComponent().getPackageName());
        assertEquals("coupon-code-2", clip());

        // A load that completes after the screen is gone calls nothing back.
        ActivityController<MainActivity> gone = Robolectric.buildActivity(MainActivity.class).setup();
        MoreFragment late = openMoreTab(gone);
        List<Throwable> errors = new ArrayList<>();
        // Errors that RxJava cannot deliver go into this list instead of to the thread's handler.
        RxJavaPlugins.setErrorHandler(errors::add);
        // The io scheduler becomes a trampoline, so loadAds fetches on the calling thread and only
        // the result waits on the main looper.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            gone.pause().stop();
            late.loadAds(); // fetched at once, delivered on the main looper after the destroy
            gone.destroy();
            shadowOf(getMainLooper()).idle();
        } finally {
            // Resets the handlers so that other tests run with the default schedulers.
            RxJavaPlugins.reset();
        }
        assertNull(late.getActivity());
        // An empty list shows the late result was dropped without an error.
        assertEquals(new ArrayList<Throwable>(), errors);
    }

    /**
     * Builds a new, set-up MainActivity for each call.
     */
    private static MoreFragment openMoreTab() {
        return openMoreTab(Robolectric.buildActivity(MainActivity.class).setup());
    }

    /**
     * The More tab is the fourth bottom bar item; clicking it and idling commits the fragment
     * under tag "3".
     */
    private static MoreFragment openMoreTab(ActivityController<MainActivity> controller) {
        MainActivity main = controller.get();
        ((ViewGroup) main.findViewById(R.id.bottom_navigation_bar_item_container)).getChildAt(3).performClick();
        shadowOf(getMainLooper()).idle();
        return (MoreFragment) main.getSupportFragmentManager().findFragmentByTag("3");
    }

    /**
     * Scrolls and lets layout run so the holder exists; findViewHolderForAdapterPosition returns
     * null for a row that is not laid out.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Intent tap(RecyclerView list, int position) {
        return click(row(list, position), R.id.adItemLayout);
    }

    /**
     * Idles after the click so posted work runs, then takes the next started intent, or null if
     * nothing started.
     */
    private static Intent click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
        return nextStarted();
    }

    /**
     * Registers a launcher activity with a MAIN/LAUNCHER filter, so the package resolves as an
     * installed app that can be launched.
     */
    private static void installApp(String pkg) {
        ComponentName launcher = new ComponentName(pkg, pkg + ".Main");
        ShadowPackageManager packageManager = shadowOf(app().getPackageManager());
        packageManager.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(launcher, filter);
    }

    private static void assertMainOpenedOnce(Activity splash) {
        // The first started intent must be MainActivity; five more seconds must start nothing
        // else, and the splash must be finishing.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    /**
     * Runs up to 200 rounds of 50 ms, about 10 seconds, idling the main looper each round so that
     * results posted back from other threads are delivered; the final assert fails with "timed
     * out".
     */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    private static String clip() {
        ClipboardManager cm = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static SharedPreferences prefs() {
        // Default preferences hold ad_saved_entity and startupcount.
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
