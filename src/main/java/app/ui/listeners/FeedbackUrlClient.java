package app.ui.listeners;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.beiwoshoudiantong.flashlighttool.R;
import com.zalnotor.flashlight.ui.activity.PrivacyPolicyActivity;

public class FeedbackUrlClient extends WebViewClient {

    public final PrivacyPolicyActivity activity;

    public FeedbackUrlClient(PrivacyPolicyActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        if("js".equals(uri.getScheme())) {
            if("webview".equals(uri.getAuthority())) {
                try {
                    // SENDTO with a mailto URI matches only mail apps; if there is none,
                    // startActivity throws and the exception is just logged.
                    Intent email = new Intent(Intent.ACTION_SENDTO);
                    email.setData(Uri.parse("mailto:feedback@support.example"));
                    //邮件主题
                    email.putExtra(Intent.EXTRA_SUBJECT,
                            "【" + activity.getString(R.string.app_name) + "】"
                                    + activity.getString(R.string.app_feedback));
                    //邮件内容
                    email.putExtra(Intent.EXTRA_TEXT,
                            activity.getString(R.string.app_feedback) + ":");
                    activity.startActivity(email);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
        return false;
    }

}
