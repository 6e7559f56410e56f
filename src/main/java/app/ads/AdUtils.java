/*
 * Static helpers for the ad feature: they decide whether a downloaded ad bundle has anything to
 * show for the current channel and app version, drop entries that cannot be shown, and pick title
 * and description by device region. filterAds relies on hasJuziAds, getVersionCode and
 * buildAdTexts, which in turn relies on getRegion. Other helpers read and write default
 * SharedPreferences, probe the ROM through system properties with results cached in two static
 * fields, open an app store page, and format a compass heading.
 */
package app.ads;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.LocaleList;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.beiwoshoudiantong.flashlighttool.R;
import com.zalnotor.adlibrary.model.bean.AdTotalBean;
import com.zalnotor.adlibrary.model.bean.JuziAdBean;
import com.zalnotor.adlibrary.model.bean.WorldDescBean;
import com.zalnotor.adlibrary.model.bean.WorldTitleBean;

import ad.juzi.action.AppInstallChecker;

import io.reactivex.annotations.NonNull;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class AdUtils {

    /**
     * Cache of the ROM name found by isRom; null until the first call, then never reset, so
     * detection runs once per process.
     */
    public static String sRomName = null;
    /**
     * Value of the property that identified the ROM, Build.DISPLAY for the FLYME case, or
     * "unknown" when detection fell back to the manufacturer.
     */
    public static String sRomPropVal = null;

    /**
     * Returns a map with keys "key_title" and "key_desc" whose values are never null; both are ""
     * when the ad or either world bean is null. Region "cn" prefers the ad's own title and desc,
     * "tw" prefers the tw world text, and all regions fall back to the English world text, then
     * "".
     */
    public static Map<String, String> buildAdTexts(JuziAdBean juziAd) {
        String title = "";
        String desc = "";
        if(null != juziAd) {
            WorldTitleBean worldTitleBean = juziAd.getWorld_title();
            WorldDescBean worldDescBean = juziAd.getWorld_desc();
            if(null != worldTitleBean && null != worldDescBean) {
                String region = getRegion();
                // getRegion only returns "cn", "tw" or "en", so once both beans are present
                // exactly one branch runs.
                if("cn".equals(region)) {
                    title = !TextUtils.isEmpty(juziAd.getTitle()) ? juziAd.getTitle() : (TextUtils.isEmpty(worldTitleBean.getEn()) ? "" : worldTitleBean.getEn());
                    desc = !TextUtils.isEmpty(juziAd.getDesc()) ? juziAd.getDesc() : (TextUtils.isEmpty(worldDescBean.getEn()) ? "" : worldDescBean.getEn());
                }
                else if("tw".equals(region)) {
                    title = !TextUtils.isEmpty(worldTitleBean.getTw()) ? worldTitleBean.getTw() : (TextUtils.isEmpty(worldTitleBean.getEn()) ? "" : worldTitleBean.getEn());
                    desc = !TextUtils.isEmpty(worldDescBean.getTw()) ? worldDescBean.getTw() : (TextUtils.isEmpty(worldDescBean.getEn()) ? "" : worldDescBean.getEn());
                }
                else if("en".equals(region)) {
                    title = !TextUtils.isEmpty(worldTitleBean.getEn()) ? worldTitleBean.getEn() : "";
                    desc = !TextUtils.isEmpty(worldDescBean.getEn()) ? worldDescBean.getEn() : "";
                }
            }
        }
        Map<String, String> adTexts = new HashMap<>();
        adTexts.put("key_title", title);
        adTexts.put("key_desc", desc);
        return adTexts;
    }

    /**
     * Returns the ad list held by allAds with unusable entries removed; the removal mutates that
     * list in place and returns the same object, while the early exits return a new empty list.
     */
    public static List<JuziAdBean> filterAds(Context context, AdTotalBean allAds, String channel) {
        if(null == context) return new ArrayList<>();
        if(null == allAds) return new ArrayList<>();
        // An empty channel, a missing or empty list, or a hide rule matching this channel and
        // version all yield no ads.
        if(!hasJuziAds(allAds, channel, getVersionCode(context))) return new ArrayList<>();

        List<JuziAdBean> juziAdList = allAds.getJuziAdList();
        List<JuziAdBean> temp = new ArrayList<>();
        // One ad can be added to temp by several checks; removeAll drops every element found in
        // temp, so duplicates in temp do no harm.
        for (JuziAdBean ad : juziAdList) {
            if(ad.getVisible() == 0) {
                temp.add(ad);
            }
            Map<String, String> adTexts = buildAdTexts(ad);
            // Ads lacking a title or description for the current region are dropped, since
            // buildAdTexts yields "" for any missing text.
            if("".equals(adTexts.get("key_title")) || "".equals(adTexts.get("key_desc"))) {
                temp.add(ad);
            }
            // App-store ads need the store app installed and a non-empty target package; missing
            // either removes the ad.
            if("APPSTORE".equals(ad.getOpenType())) {
                if(!AppInstallChecker.isAppInstalled(context, ad.getAppStorePkg())) {
                    temp.add(ad);
                }
                else if(TextUtils.isEmpty(ad.getAppPkg())) {
                    temp.add(ad);
                }
            }
            if("TAOBAO".equals(ad.getOpenType())) {
                // Kept if either of the two checked shopping apps is installed.
                if(!AppInstallChecker.isTaobaoInstalled(context) && !AppInstallChecker.isTmallInstalled(context)) {
                    temp.add(ad);
                }
            }
            if("BROWSER".equals(ad.getOpenType())) {

            }
            // Exit-app and KOULING ads are kept only when the ad's own appPkg is installed.
            if("APPEXIT".equals(ad.getOpenType())) {
                if(!AppInstallChecker.isAppInstalled(context, ad.getAppPkg())) {
                    temp.add(ad);
                }
            }
            if("KOULING".equals(ad.getOpenType())) {
                if(!AppInstallChecker.isAppInstalled(context, ad.getAppPkg())) {
                    temp.add(ad);
                }
            }
            // Donation ads are kept only when the hard-coded payment app package for that type is
            // installed.
            if("DONATE_ALIPAY".equals(ad.getOpenType())) {
                if(!AppInstallChecker.isAppInstalled(context, "com.eg.android.AlipayGphone")) {
                    temp.add(ad);
                }
            }
            if("DONATE_PAYPAL".equals(ad.getOpenType())) {
                if(!AppInstallChecker.isAppInstalled(context, "com.paypal.android.p2pmobile")) {
                    temp.add(ad);
                }
            }
            if("DONATE_GOOGLE_PAY".equals(ad.getOpenType())) {
                if(!AppInstallChecker.isAppInstalled(context, "com.google.android.apps.walletnfcrel")) {
                    temp.add(ad);
                }
            }
        }

        juziAdList.removeAll(temp);
        return juziAdList;
    }

    /**
     * Returns the package name as reported by PackageManager, or null when the lookup throws.
     */
    public static synchronized String getAppPackageName(Context context) {
        try {
            String pkgName = context.getPackageName();
            PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
            return pkgInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Requires a non-null allAds; false for an empty channel, a null or empty juzi list, or when
     * isHiddenFor matches.
     */
    public static boolean hasJuziAds(AdTotalBean allAds, String channel, int versionCode) {
        if(TextUtils.isEmpty(channel)) return false;
        return null != allAds.getJuziAdList() && allAds.getJuziAdList().size() > 0 && !isHiddenFor(allAds, channel, versionCode);
    }

    /**
     * Same rules as hasJuziAds, applied to the third-party ad list.
     */
    public static boolean hasThirdAds(AdTotalBean allAds, String channel, int versionCode) {
        if(TextUtils.isEmpty(channel)) return false;
        return null != allAds.getThirdAd() && allAds.getThirdAd().size() > 0 && !isHiddenFor(allAds, channel, versionCode);
    }

    /**
     * Maps the device country to one of three buckets. Example: country "HK" gives "tw", "CN"
     * gives "cn", and any other country, including an empty one, gives "en".
     */
    public static String getRegion() {
        Locale locale;
        // From API 24 the first entry of the user's locale list is used; older releases use the
        // JVM default locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        String region = locale.getCountry();
        if (region.contains("CN")) {
            region = "cn";
        }
        else if (region.contains("TW") || region.contains("HK") || region.contains("MO")) {
            region = "tw";
        }
        else {
            // other
            region = "en";
        }
        return region;
    }

    /**
     * Returns the installed versionCode, or 0 when the lookup fails.
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Hidden only when both hide fields are set, the hide-channel text contains channelStr as a
     * substring, and hideVersion equals the version code as a string. Example: hideChannel "a,b",
     * hideVersion "12", channel "b" and version 12 give true; version 13 gives false.
     */
    public static boolean isHiddenFor(AdTotalBean baseData, String channelStr, int currentVer) {
        return !TextUtils.isEmpty(baseData.getHideVersion()) &&
                !TextUtils.isEmpty(baseData.getHideChannel()) &&
                baseData.getHideChannel().contains(channelStr) &&
                String.valueOf(currentVer).equals(baseData.getHideVersion());
    }

    /**
     * Reads the version code once and shares it between both checks; true when either ad list has
     * something to show.
     */
    public static boolean hasAds(Context context, AdTotalBean allAds, String channel) {
        if(null == allAds) return false;
        if(null == context) return false;
        if(TextUtils.isEmpty(channel)) return false;
        int versionCode = getVersionCode(context);
        boolean hasThirdAds = hasThirdAds(allAds, channel, versionCode);
        boolean hasJuziAds = hasJuziAds(allAds, channel, versionCode);
        return hasThirdAds || hasJuziAds;
    }

    /**
     * Runs the getprop shell command and returns its first output line; null when the command
     * cannot start or prints nothing.
     */
    public static String readSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        try {
            Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        }
        catch (IOException ex) {
            return null;
        }
        finally {
            if (null != input) {
                try {
                    input.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return line;
    }

    /**
     * True when PackageManager knows the package; a NameNotFoundException gives false, while other
     * exceptions propagate.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info;
        try {
            info = pm.getPackageInfo(packageName, PackageManager.GET_GIDS);
            if(null != info) {
                return true;
            }
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Overwrites the saved ad entry with "" rather than removing the key, so later reads get ""
     * instead of their default. Does nothing for a null context.
     */
    public static void clearSavedAds(Context context) {
        if(null != context) {
            SharedPreferences shp = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor edit = shp.edit();
            edit.putString("ad_saved_entity", "");
            edit.apply();
        }
    }

    /**
     * Gives 0 for a null context or when the key has never been written.
     */
    public static int getStartupCount(Context context) {
        if(null != context) {
            SharedPreferences shp = PreferenceManager.getDefaultSharedPreferences(context);
            return shp.getInt("startupcount", 0);
        }
        return 0;
    }

    public static boolean getBooleanPref(Context context, String key, boolean defValue) {
        SharedPreferences shp = PreferenceManager.getDefaultSharedPreferences(context);
        return shp.getBoolean(key, defValue);
    }

    /**
     * Compares romName case-sensitively against the cached ROM name; names set here are
     * upper-case, so callers must pass forms like "MIUI".
     */
    @SuppressWarnings("all")
    public static boolean isRom(String romName) {
        if (sRomName != null) {
            return sRomName.equals(romName);
        }

        // Probes run in order and the first non-empty property wins; each probe starts a getprop
        // process, so a first call on an unrecognised ROM runs five of them.
        if (!TextUtils.isEmpty(sRomPropVal = readSystemProperty("ro.miui.ui.version.name"))) {
            sRomName = "MIUI";
        }
        else if (!TextUtils.isEmpty(sRomPropVal = readSystemProperty("ro.build.version.emui"))) {
            sRomName = "EMUI";
        }
        else if (!TextUtils.isEmpty(sRomPropVal = readSystemProperty("ro.build.version.opporom"))) {
            sRomName = "OPPO";
        }
        else if (!TextUtils.isEmpty(sRomPropVal = readSystemProperty("ro.vivo.os.version"))) {
            sRomName = "VIVO";
        }
        else if (!TextUtils.isEmpty(sRomPropVal = readSystemProperty("ro.smartisan.version"))) {
            sRomName = "SMARTISAN";
        }
        else if ((sRomPropVal = Build.DISPLAY).toUpperCase().contains("FLYME")) {
            sRomName = "FLYME";
        }
        else {
            sRomPropVal = "unknown";
            // With no match the name becomes the upper-cased manufacturer, so isRom can also test
            // manufacturer names.
            sRomName = Build.MANUFACTURER.toUpperCase();
        }
        return sRomName.equals(romName);
    }

    public static String getStringPref(Context context, String key, String defValue) {
        SharedPreferences shp = PreferenceManager.getDefaultSharedPreferences(context);
        return shp.getString(key, defValue);
    }

    public static void saveBooleanPref(Context context, String key, boolean value) {
        SharedPreferences shp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = shp.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void saveStringPref(Context context, String key, String value) {
        SharedPreferences shp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = shp.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Rethrows only VM errors, ThreadDeath and linkage errors; any other throwable returns
     * normally so the caller can handle it.
     */
    public static void rethrowFatal(@NonNull Throwable throwable) {
        if (throwable instanceof VirtualMachineError) {
            throw (VirtualMachineError) throwable;
        } else if (throwable instanceof ThreadDeath) {
            throw (ThreadDeath) throwable;
        } else if (throwable instanceof LinkageError) {
            throw (LinkageError) throwable;
        }
    }

    /**
     * Opens the store details page for appPkg; an empty appPkg does nothing, and any failure, such
     * as no app handling the market URI, is printed and swallowed.
     */
    public static void openMarket(Context appContext, String appPkg, String marketPkg) {
        try {
            if (TextUtils.isEmpty(appPkg)) {
                return;
            }
            final Uri marketUri = Uri.parse("market://details?id=" + appPkg);
            final Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
            // With a marketPkg the intent goes only to that store app; without it the system picks
            // a handler.
            if (!TextUtils.isEmpty(marketPkg)) {
                marketIntent.setPackage(marketPkg);
            }
            // NEW_TASK is needed to start an activity from a non-Activity context such as the
            // application context.
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(marketIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats a heading as whole degrees plus a localized compass label, using eight 45-degree
     * sectors centred on the compass points, with N covering 337.5 to 22.5. Example: 100.7 gives
     * "100° " plus the E label; 350 gives the N label.
     */
    public static String getWindDirection(float azimuth, Context context) {
        String direction = "";
        if (azimuth >= 0 && azimuth < 22.5) {
            direction = "N";
        } else if (azimuth >= 22.5 && azimuth < 67.5) {
            direction = "NE";
        } else if (azimuth >= 67.5 && azimuth < 112.5) {
            direction = "E";
        } else if (azimuth >= 112.5 && azimuth < 157.5) {
            direction = "SE";
        } else if (azimuth >= 157.5 && azimuth < 202.5) {
            direction = "S";
        } else if (azimuth >= 202.5 && azimuth < 247.5) {
            direction = "SW";
        } else if (azimuth >= 247.5 && azimuth < 292.5) {
            direction = "W";
        } else if (azimuth >= 292.5 && azimuth < 337.5) {
            direction = "NW";
        } else if (azimuth >= 337.5 && azimuth <= 360) {
            direction = "N";
        }

        // Values below 0 or above 360 match no sector, leaving direction "", so only the degrees
        // are written: -10 gives "-10° ".
        StringBuilder sb = new StringBuilder();
        // The cast truncates toward zero, so 22.9 prints as 22 yet still gets the NE label.
        sb.append((int) azimuth).append("° ");
        switch (direction) {
            case "N": sb.append(context.getResources().getString(R.string.direction_n)); break;
            case "E": sb.append(context.getResources().getString(R.string.direction_e)); break;
            case "S": sb.append(context.getResources().getString(R.string.direction_s)); break;
            case "W": sb.append(context.getResources().getString(R.string.direction_w)); break;
            case "NE": sb.append(context.getResources().getString(R.string.direction_ne)); break;
            case "SE": sb.append(context.getResources().getString(R.string.direction_se)); break;
            case "SW": sb.append(context.getResources().getString(R.string.direction_sw)); break;
            case "NW": sb.append(context.getResources().getString(R.string.direction_nw)); break;
        }

        return sb.toString();
    }
}
