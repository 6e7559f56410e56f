/*
 * Opens a separate compass app from the level screen: if its package is installed, the app is
 * launched; otherwise AdUtils sends the user to its market page.
 */
package app.ui.listeners;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import app.ads.AdUtils;
import com.zalnotor.flashlight.ui.activity.LevelActivity;

public class OpenCompassClickListener implements View.OnClickListener {

    public final LevelActivity activity;

    public OpenCompassClickListener(LevelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (AdUtils.isPackageInstalled(activity, "com.zalnotor.compass")) {
            final PackageManager pm = activity.getPackageManager();
            // The package manager supplies the intent for that package's main launcher activity.
            final Intent launchIntent = pm.getLaunchIntentForPackage("com.zalnotor.compass");
            activity.startActivity(launchIntent);
        } else {
            AdUtils.openMarket(activity, "com.zalnotor.compass", "");
        }
    }

}
