// Stand-in for the Tencent GDT ad SDK (not served by any registry). There is no ad service here:
// every fetch answers onNoAD, so the splash screen goes on to the app.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    private final SplashADListener listener;

    public SplashAD(Activity activity, View skipContainer, String posId, SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    public void preLoad() {
    }

    /**
     * onNoAD fires within this call, unlike GDT's asynchronous fetch.
     */
    public void fetchAndShowIn(ViewGroup container) {
        listener.onNoAD(new AdError());
    }
}
