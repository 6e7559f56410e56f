/*
 * A WebView that carries its own thin progress bar as a child view. The constructor adds the bar
 * at the top and installs ProgressChromeClient. That client shows and advances the bar while a
 * page loads and hides it at 100. onScrollChanged moves the bar to the scroll offset so it stays
 * at the top of the visible area.
 */
package com.zalnotor.flashlight.view.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.beiwoshoudiantong.flashlighttool.R;

public class ProgressWebView extends WebView {
    /**
     * Each view has its own bar. ProgressChromeClient reaches the bar only through this field.
     */
    public ProgressBar progressBar;
    public ProgressWebView(Context context, AttributeSet attrs) {

        // Only on API levels 21 and 22 is the WebView given a context built from an empty
        // Configuration; the progress bar still uses the given context.
        super(Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1
                ? context.createConfigurationContext(new Configuration()) : context, attrs);

        // 加载进度条
        progressBar = new ProgressBar(context, null, 0, R.style.ProgressBar_Mini);
        // Full width and 3 dp high, rounded to pixels (density 2.75 gives 8.75, so 8), placed at x
        // 0, y 0 of the WebView's absolute layout.
        AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.MATCH_PARENT, (int)(3 * context.getResources().getDisplayMetrics().density + 0.5f), 0, 0);
        progressBar.setLayoutParams(layoutParams);
        //设置状态
        Drawable drawable = context.getResources().getDrawable(R.drawable.progress_bar_states);
        progressBar.setProgressDrawable(drawable);
        addView(progressBar);

        // Another setWebChromeClient call would replace this client, and the bar would then stop
        // changing.
        setWebChromeClient(new ProgressChromeClient());
        getSettings().setSupportZoom(true);
        getSettings().setBuiltInZoomControls(true);
    }

    /**
     * 进度监听
     */
    public class ProgressChromeClient extends WebChromeClient {
        /**
         * Any value below 100 makes a hidden bar visible again, so a new page load brings it back.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * 滚动监听
     */
    @Override
    public void onScrollChanged(int l,int t,int oldl,int oldt){
        // The cast holds because the constructor gave the bar AbsoluteLayout params; l and t are
        // the new scroll offsets in pixels.
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        progressBar.setLayoutParams(lp);
        super.onScrollChanged(l,t,oldl,oldt);
    }
}
