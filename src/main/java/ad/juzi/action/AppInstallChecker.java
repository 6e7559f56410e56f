/*
 * Static helpers an ad tap uses to choose and reach its target: package checks, a clipboard copy,
 * and two ways to open a URL. None of them keeps state, and each call takes the Context it acts
 * on.
 */
package ad.juzi.action;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.browser.customtabs.CustomTabsIntent;

import app.ads.AdUtils;

public class AppInstallChecker {

    /**
     * An empty package name gives false.
     */
    public static boolean isAppInstalled(Context context, String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return false;
        }
        // AdUtils decides what counts as installed.
        return AdUtils.isPackageInstalled(context, pkg);
    }

    /**
     * Both wrappers check one fixed package name through isAppInstalled, so they share its rule
     * for empty names.
     */
    public static boolean isTaobaoInstalled(Context context) {
        return isAppInstalled(context, "com.taobao.taobao");
    }

    public static boolean isTmallInstalled(Context context) {
        return isAppInstalled(context, "com.tmall.wireless");
    }

    /**
     * Puts the text on the clipboard as a plain-text primary clip.
     */
    public static void copyToClipboard(Context context, String text) {
        // getSystemService returns Object, hence the cast. The clip has no label because
        // newPlainText is given null.
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    public static void openSystemBrowser(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Starting an activity from a non-Activity context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // startActivity throws when no installed activity can handle the URL. The stack trace
            // is printed and the tap does nothing else.
            e.printStackTrace();
        }
    }

    /**
     * Opens the url in a Custom Tab whose toolbar takes color. The tab shows the page's own title,
     * so title and desc are not shown.
     */
    public static void openInAppBrowser(Context context, String url, String title, String desc, int color) {
        CustomTabsIntent tabsIntent = new CustomTabsIntent.Builder()
                .setToolbarColor(color)
                .setShowTitle(true)
                .build();
        // Unlike openSystemBrowser, nothing here catches a failed launch, so the exception reaches
        // the caller.
        tabsIntent.launchUrl(context, Uri.parse(url));
    }
}
