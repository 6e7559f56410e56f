/*
 * Tests AdUtils' ad rules against configs that Gson parses from short JSON strings or from the
 * shipped config file. The rules covered are hiding by channel and exact version, locale-dependent
 * ad texts, filtering of the ad list by installed apps, and whether SplashActivity's handler
 * requests a GDT splash ad. A local server that fails every request is set up once, so activities
 * that ask for a config get none and the tests feed configs in directly.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Message;

import com.google.gson.Gson;
import com.zalnotor.adlibrary.model.bean.AdTotalBean;
import com.zalnotor.adlibrary.model.bean.JuziAdBean;
import com.zalnotor.flashlight.ui.activity.SplashActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;

@RunWith(RobolectricTestRunner.class)
public class AdUtilsTest {
    /**
     * Shared by all tests in the class; started before the first test and shut down after the
     * last.
     */
    static MockWebServer server;
    final Application app = RuntimeEnvironment.getApplication();
    final Locale locale = Locale.getDefault();

    @BeforeClass
    public static void serveNoConfig() throws Exception {
        // SplashActivity asks for the config; here it gets none.
        QueueDispatcher dispatcher = new QueueDispatcher();
        // With fail-fast and an empty queue, each request gets an error response at once instead
        // of waiting for a response to be enqueued.
        dispatcher.setFailFast(true);
        server = new MockWebServer();
        server.setDispatcher(dispatcher);
        server.start();
        // Set before any activity is built, so the config request goes to this local server.
        System.setProperty("ad.base.url", server.url("/").toString());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    @After
    public void restoreLocale() {
        // buildAdTexts reads the default locale, so a test that changes it would otherwise pass
        // its locale on to the next test.
        Locale.setDefault(locale);
    }

    @Test
    public void adsAreHiddenOnlyForAListedChannelAtExactlyTheHiddenVersion() {
        AdTotalBean config = config("{hideVersion:'12',hideChannel:'ab,cd',juziAdList:[{}],thirdAd:[{}]}");
        // Channel cd is in the 'ab,cd' list and 12 equals hideVersion, so ads are hidden and both
        // has-checks below are false.
        assertTrue(AdUtils.isHiddenFor(config, "cd", 12));
        assertFalse(AdUtils.hasJuziAds(config, "cd", 12));
        assertFalse(AdUtils.hasThirdAds(config, "cd", 12));
        // Version 120 contains 12 but does not equal it, so the ads are back.
        assertTrue(AdUtils.hasJuziAds(config, "cd", 120));
        assertTrue(AdUtils.hasThirdAds(config, "ef", 12));
        // Without a hideVersion, the channel alone hides nothing.
        assertFalse(AdUtils.isHiddenFor(config("{hideChannel:'ab,cd'}"), "cd", 12));
        // An empty channel yields no juzi ads, even at a version that is not hidden.
        assertFalse(AdUtils.hasJuziAds(config, "", 120));
        assertFalse(AdUtils.hasJuziAds(config("{juziAdList:[]}"), "ef", 12));
        assertTrue(AdUtils.hasAds(app, config("{thirdAd:[{}]}"), "ef"));
        assertFalse(AdUtils.hasAds(app, null, "ef"));
    }

    @Test
    public void adTextsFollowTheRegionOfTheFirstLocale() {
        JuziAdBean ad = config("{juziAdList:[{title:'标题',desc:'',world_title:{en:'Title',tw:'標題'},"
                + "world_desc:{en:'Text'}}]}").getJuziAdList().get(0);
        // Mainland China takes the plain title, but its empty desc gives way to the English
        // world_desc.
        assertTexts("标题", "Text", Locale.CHINA, ad);
        // Hong Kong takes the tw entry for the title.
        assertTexts("標題", "Text", new Locale("zh", "HK"), ad);
        assertTexts("Title", "Text", Locale.US, ad);
        // Without both regional beans there is no text at all.
        assertTexts("", "", Locale.CHINA, config("{juziAdList:[{title:'标题',desc:'说明',world_title:{en:'Title'}}]}").getJuziAdList().get(0));
    }

    @Test
    public void filterAdsKeepsVisibleAdsWithTextsWhoseTargetAppIsInstalled() throws Exception {
        String json = new String(Files.readAllBytes(Paths.get("stubs/ad-server/orange_flashlight/config_ad3.json")), StandardCharsets.UTF_8);
        // With no apps installed, only the three ads opened in a browser remain, in config order.
        assertEquals("[BROWSER, JUZIBROWSER, BROWSER]", openTypes(AdUtils.filterAds(app, config(json), "official")));
        // Tmall alone lets a TAOBAO ad through; APPEXIT still wants its own app.
        install("com.tmall.wireless");
        install("com.android.vending");
        install("com.example.coupon");
        AdTotalBean config = config(json);
        List<JuziAdBean> ads = AdUtils.filterAds(app, config, "official");
        // The result is the config's own list object, which is why each call here parses the JSON
        // afresh.
        assertSame(config.getJuziAdList(), ads);
        assertEquals("[BROWSER, JUZIBROWSER, APPSTORE, TAOBAO, KOULING, BROWSER]", openTypes(ads));
        // An empty channel filters out every ad.
        assertTrue(AdUtils.filterAds(app, config(json), "").isEmpty());
        assertTrue(AdUtils.filterAds(app, null, "official").isEmpty());
    }

    @Test
    public void splashAdIsAskedOnlyForAnOpenGdtSplashEntryReachedByTheLaunchCount() {
        // Granted up front so that SplashActivity does not stop to ask for the phone permission.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String entry = "{platform:'GDT',type:'splash',adStatus:1,startCount:1}";
        assertTrue(asksForSplashAd(splash, "{thirdAd:[" + entry + "]}"));
        assertFalse(asksForSplashAd(splash, "{thirdAd:[" + entry.replace("adStatus:1", "adStatus:0") + "]}"));
        assertFalse(asksForSplashAd(splash, "{thirdAd:[" + entry.replace("startCount:1", "startCount:2") + "]}"));
        assertFalse(asksForSplashAd(splash, "{thirdAd:[" + entry.replace("splash", "banner") + "]}"));
        assertFalse(asksForSplashAd(splash, "{thirdAd:[" + entry.replace("GDT", "CSJ") + "]}"));
        // A config hidden for the channel official at this app's own version code stops the
        // request, even though the entry matches.
        assertFalse(asksForSplashAd(splash, "{hideChannel:'official',hideVersion:'" + AdUtils.getVersionCode(app)
                + "',thirdAd:[" + entry + "]}"));
        assertFalse(asksForSplashAd(splash, null));
    }

    private static boolean asksForSplashAd(SplashActivity splash, String json) {
        // Clears the previous outcome and any pending message 1, so the check below sees only this
        // call.
        splash.splashAD = null;
        splash.messageHandler.removeMessages(1);
        // Calls handleMessage directly with what 100 and the config, or null, as obj, bypassing
        // the looper.
        splash.messageHandler.handleMessage(Message.obtain(splash.messageHandler, 100, json == null ? null : config(json)));
        // Without an ad, MainActivity is due in one second instead.
        assertNotEquals(splash.splashAD != null, splash.messageHandler.hasMessages(1));
        return splash.splashAD != null;
    }

    private static void assertTexts(String title, String desc, Locale locale, JuziAdBean ad) {
        Locale.setDefault(locale);
        Map<String, String> texts = AdUtils.buildAdTexts(ad);
        assertEquals(title, texts.get("key_title"));
        assertEquals(desc, texts.get("key_desc"));
    }

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Joins the open types in order, so a test can compare which ads survive, and in what order,
     * as one string.
     */
    private static String openTypes(List<JuziAdBean> ads) {
        List<String> types = new ArrayList<>();
        for (JuziAdBean ad : ads) {
            types.add(ad.getOpenType());
        }
        return types.toString();
    }

    private static AdTotalBean config(String json) {
        // Gson reads JSON leniently here, which lets the tests use single quotes and unquoted
        // names.
        return new Gson().fromJson(json, AdTotalBean.class);
    }
}
