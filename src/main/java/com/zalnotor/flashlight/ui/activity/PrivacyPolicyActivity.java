/*
 * Shows the privacy policy in a ProgressWebView. It sets the title from a string resource, turns
 * on JavaScript, DOM storage, zoom and a cache-first load mode, attaches a FeedbackUrlClient as
 * the WebViewClient and loads a fixed policy page. It extends AppCompatActivity directly and reads
 * no brightness preference; the back button is wired in its binding class.
 */
package com.zalnotor.flashlight.ui.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.beiwoshoudiantong.flashlighttool.R;
import com.zalnotor.flashlight.view.widget.ProgressWebView;

import app.ui.listeners.FeedbackUrlClient;

public class PrivacyPolicyActivity extends AppCompatActivity{
    @BindView(R.id.title_text)
    public TextView titleName;
    @BindView(R.id.mWebView)
    public ProgressWebView mWebView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        ButterKnife.bind(this, getWindow().getDecorView());
        titleName.setText(getResources().getString(R.string.app_policy));

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAppCacheEnabled(true);
        // LOAD_CACHE_ELSE_NETWORK uses a cached copy whenever one exists, even an expired one, and
        // goes to the network only otherwise.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDefaultFontSize(14);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setDomStorageEnabled(true);
        // The client is set before loadUrl so that it sees this first load as well.
        mWebView.setWebViewClient(new FeedbackUrlClient(this));
        String url = "http://policy.example/privacy/ysxy1.txt";
        mWebView.loadUrl(url);
    }
}
