/*
 * Receives ad configuration from an RxJava stream on the splash screen and caches it. Each bean
 * that passes the check is stored as JSON in the default shared preferences, and a stream error
 * clears the saved ads.
 */
package app.ui.listeners;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.zalnotor.adlibrary.model.bean.AdTotalBean;
import app.ads.AdUtils;
import com.zalnotor.flashlight.ui.activity.SplashActivity;
import com.umeng.analytics.AnalyticsConfig;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class AdLoadSubscriber implements Observer<AdTotalBean> {

    public final SplashActivity activity;

    public AdLoadSubscriber(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(AdTotalBean adTotalBean) {
        String channel = AnalyticsConfig.getChannel(activity);
        // When hasAds rejects the bean for this analytics channel, nothing is written and any
        // earlier cache stays in place.
        if (AdUtils.hasAds(activity, adTotalBean, channel)) {
            String json = new Gson().toJson(adTotalBean);
            if (activity != null) {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                editor.putString("ad_saved_entity", json);
                // apply updates the in-memory preferences at once and writes them to disk in the
                // background.
                editor.apply();
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        AdUtils.clearSavedAds(activity);
    }

    @Override
    public void onComplete() {

    }

}
