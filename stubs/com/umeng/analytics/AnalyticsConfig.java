// Stand-in for the Umeng analytics SDK (not served by any registry): only the channel lookup the
// app calls. No data leaves the app.
package com.umeng.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AnalyticsConfig {

    /**
     * The channel from the UMENG_CHANNEL meta-data of the app's manifest; null when the app's own
     * package cannot be looked up.
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
