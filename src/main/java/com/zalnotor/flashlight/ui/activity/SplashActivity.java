/*
 * Decides at launch whether a splash ad is shown before MainActivity opens. onCreate raises the
 * stored startup count and starts a background ad-config request. It then replays the ad config
 * saved from an earlier run as message 100 to messageHandler, which filters the configured ads and
 * either loads the splash ad (after a phone-state permission check on Android M and later) or
 * shows the static holder and schedules message 1. Message 1 opens MainActivity once. The ad
 * callbacks, onResume and onPause share the adDismissed flag, so that jump waits until the ad is
 * closed and the activity is in front.
 */
package com.zalnotor.flashlight.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.beiwoshoudiantong.flashlighttool.R;
import com.google.gson.Gson;
import com.zalnotor.adlibrary.model.bean.AdTotalBean;
import com.zalnotor.adlibrary.model.bean.ThirdAdBean;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.AnalyticsConfig;

import app.ads.AdUtils;

import app.network.ApiClient;
import app.core.common.util.StatusBarUtil;
import app.ui.listeners.BaseActivity;
import app.ui.listeners.AdLoadSubscriber;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SplashActivity extends BaseActivity implements SplashADListener {

    public SplashAD splashAD;
    public ViewGroup splashContainer;
    public TextView skipView;
    /**
     * Works as a handshake: a dismiss jumps only when this is already true, and onResume sets it
     * while onPause clears it.
     */
    public boolean adDismissed = false; // 是否可以跳转到主界面
    /**
     * Milliseconds that onNoAD keeps the splash on screen at minimum, counted from the ad request.
     */
    public int minSplashDuration = 1000;
    /**
     * Fetch delay passed to the ad SDK when loading after a permission request; the other load
     * calls pass 0.
     */
    public int adTimeout = 3000;
    /**
     * Set by message 1 once MainActivity is started, so later 1 messages from the timer, dismiss,
     * resume or no-ad paths do nothing.
     */
    public boolean mainStarted = false; // 防止并发情况下，两个页面同时启动界面
    /**
     * Wall-clock start of the last loadSplashAd call; onNoAD subtracts it to find how long the
     * request took.
     */
    public long adRequestTime = 0;
    /**
     * Tied to the main looper; it carries onNoAD's delayed runnable and is cleared in onDestroy.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public LinearLayout splashHolder,appLogo;

    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (!mainStarted) {
                        startActivity(new Intent(SplashActivity.this, MainActivity.class));
                        finish();
                        mainStarted = true;
                    }
                    break;
                case 100:
                    AdTotalBean adTotalBean = (AdTotalBean) msg.obj;
                    String channel = AnalyticsConfig.getChannel(SplashActivity.this);
                    boolean hasSplashAd = false;
                    if (adTotalBean != null) {
                        int startupCount = AdUtils.getStartupCount(SplashActivity.this);
                        List<ThirdAdBean> thirdAds;
                        // When AdUtils rejects the config for this channel and version code, the
                        // list stays empty and no splash ad is shown.
                        if (!AdUtils.hasThirdAds(adTotalBean, channel, AdUtils.getVersionCode(SplashActivity.this))) {
                            thirdAds = new ArrayList<>();
                        } else {
                            thirdAds = adTotalBean.getThirdAd();
                            List<ThirdAdBean> hiddenAds = new ArrayList<>();
                            for (ThirdAdBean bean : thirdAds) {
                                int adStatus = bean.getAdStatus();
                                // 0 关闭，1 总是展示，大于 1 时按 1/adStatus 的概率展示
                                boolean show = adStatus != 0 && (adStatus == 1
                                        || (adStatus > 1 && new Random().nextInt(adStatus) + 1 == 1));
                                // For adStatus 4, nextInt(4)+1 ranges from 1 to 4 and equals 1
                                // with a chance of 1 in 4. A negative adStatus gives show false.
                                if (!show) {
                                    hiddenAds.add(bean);
                                }
                                // 启动次数未达到要求时不展示
                                if (bean.getStartCount() > startupCount) {
                                    // A bean may land in hiddenAds twice, which is harmless
                                    // because removeAll drops every element of thirdAds that is
                                    // found there.
                                    hiddenAds.add(bean);
                                }
                            }
                            // Hidden beans are collected and removed after the loop because
                            // removing inside the for-each would throw
                            // ConcurrentModificationException.
                            thirdAds.removeAll(hiddenAds);
                        }
                        // Only a GDT splash entry that survives the filter enables the ad; any
                        // other platform or type leaves hasSplashAd false.
                        for (ThirdAdBean bean : thirdAds) {
                            if ("GDT".equals(bean.getPlatform()) && "splash".equals(bean.getType())) {
                                hasSplashAd = true;
                                break;
                            }
                        }
                    }
                    if (hasSplashAd) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            checkAndRequestPermission();
                        } else {
                            // 如果是Android6.0以下的机器，默认在安装时获得了所有权限，可以直接调用SDK
                            loadSplashAd(SplashActivity.this, splashContainer, skipView, "4010093195465749", SplashActivity.this, 0);
                        }
                    } else {
                        // No eligible splash ad: show the static holder, hide the skip label and
                        // logo, and open MainActivity after one second.
                        splashHolder.setVisibility(View.VISIBLE);
                        skipView.setVisibility(View.GONE);
                        appLogo.setVisibility(View.INVISIBLE);
                        messageHandler.sendEmptyMessageDelayed(1, 1000);
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        String channel = AnalyticsConfig.getChannel(SplashActivity.this);
        // Maps the analytics channel name to the integer that the ad SDK's GlobalSetting takes;
        // any unlisted channel maps to 999.
        GlobalSetting.setChannel("sougou".equals(channel) ? 4 :
                "oppo".equals(channel) ? 6 :
                        "vivo".equals(channel) ? 7 :
                                "huawei".equals(channel) ? 8 :
                                        "tencent".equals(channel) ? 9 :
                                                "xiaomi".equals(channel) ? 10 :
                                                        "jinli".equals(channel)? 11 :
                                                                "baidu".equals(channel)? 12 :
                                                                        "meizu".equals(channel)? 13 : 999);

        // Stores the previous count plus one under "startupcount" each time the activity is
        // created; apply updates memory at once and writes to disk in the background.
        int startupCount = AdUtils.getStartupCount(this) + 1;
        SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt("startupcount", startupCount);
        editor.apply();

        splashContainer = findViewById(R.id.splash_container);
        skipView = findViewById(R.id.skip_view);
        splashHolder = findViewById(R.id.splash_holder);
        appLogo = findViewById(R.id.app_logo);

        // On Lollipop and later the layout extends under a transparent status bar. Older versions
        // get a translucent bar from StatusBarUtil, with dark text tried for MIUI or FLYME ROMs
        // and a semi-transparent black bar otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            StatusBarUtil.setRootViewFitsSystemWindows(this, true);
            StatusBarUtil.setTranslucentStatus(this);
            boolean isSupport = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    StatusBarUtil.setStatusBarDarkMode(this, 3, true);
                    isSupport = true;
                } else if (AdUtils.isRom("MIUI")) {
                    StatusBarUtil.setStatusBarDarkMode(this, 0, true);
                    isSupport = true;
                } else if (AdUtils.isRom("FLYME")) {
                    StatusBarUtil.setStatusBarDarkMode(this, 1, true);
                    isSupport = true;
                }
            }
            if (!isSupport) StatusBarUtil.setStatusBarColor(this, 0x55000000);
        }

        // The remote config is fetched on an I/O thread and delivered on the main thread to
        // AdLoadSubscriber; the decision made further down in this method reads the copy saved
        // under "ad_saved_entity".
        Observable<AdTotalBean> adTotalBeanObservable = ApiClient.getInstance().getAdConfig("orange_flashlight/config_ad3.json").subscribeOn(Schedulers.io());

        Scheduler mainScheduler = AndroidSchedulers.mainThread();
        // Turns a missing main-thread scheduler into an immediate NullPointerException before
        // anything is subscribed.
        if (mainScheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        adTotalBeanObservable.observeOn(mainScheduler).subscribe(new AdLoadSubscriber(this));

        // Early launches, as counted by AdUtils, show the static holder straight away instead of
        // the logo.
        if (AdUtils.getStartupCount(this) < 2){
            splashHolder.setVisibility(View.VISIBLE);
            skipView.setVisibility(View.GONE);
            appLogo.setVisibility(View.INVISIBLE);
        }

        // Any exception while reading preferences or posting falls to the outer catch, which takes
        // the same no-ad route as a null bean.
        try {
            String ads_entity_string = PreferenceManager.getDefaultSharedPreferences(SplashActivity.this).getString("ad_saved_entity", "");
            AdTotalBean adTotalBean = null;
            try {
                Gson gson = new Gson();
                // A parse failure is only logged and leaves adTotalBean null.
                adTotalBean = gson.fromJson(ads_entity_string,AdTotalBean.class );
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The saved config goes to messageHandler as message 100, so the filtering runs after
            // onCreate returns.
            if (adTotalBean != null) {
                Message message = new Message();
                message.what = 100;
                message.obj = adTotalBean;
                messageHandler.sendMessage(message);
            } else {
                splashHolder.setVisibility(View.VISIBLE);
                skipView.setVisibility(View.GONE);
                appLogo.setVisibility(View.INVISIBLE);
                messageHandler.sendEmptyMessageDelayed(1, 1000);
            }
        } catch (Exception e) {
            splashHolder.setVisibility(View.VISIBLE);
            skipView.setVisibility(View.GONE);
            appLogo.setVisibility(View.INVISIBLE);
            messageHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }
	
    /*常量以及动态权限的申请*/
    private final static int PERMISSION_REQUEST_CODE = 1024;
    public final static int defaultFlag = 0;

    /**
     * 检查权限并请求必须权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {
        // Only READ_PHONE_STATE is checked. If it is already granted the ad loads at once with
        // fetch delay 0; otherwise the outcome arrives in onRequestPermissionsResult.
        List<String> lackedPermission = new ArrayList<>();

        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        // 全部权限都已获取
        if (lackedPermission.size() == 0) {
            loadSplashAd(this, splashContainer, skipView, "4010093195465749", this, 0);
        } else {
            // 请求所缺少的权限
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            requestPermissions(requestPermissions, PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Returns false at the first denied entry; an empty array yields true.
     */
    private boolean hasAllPermissionGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            hasAllPermissionGranted(grantResults);
        }
        // The ad is loaded for any request code and whether or not the permission was granted,
        // with adTimeout as the fetch delay.
        loadSplashAd(this, splashContainer, skipView, "4010093195465749", this, adTimeout);
    }

    /**
     * Records the start time for onNoAD, then builds the SDK splash object from the skip view,
     * position id, listener and fetch delay, preloads it and shows it in the container. Each call
     * replaces splashAD.
     */
    public final void loadSplashAd(Activity activity, ViewGroup container, View skipContainer,
                              String positionId, SplashADListener adListener, int fetchDelay) {
        adRequestTime = System.currentTimeMillis();
        splashAD = new SplashAD(activity, skipContainer, positionId, adListener, fetchDelay);
        splashAD.preLoad();
        splashAD.fetchAndShowIn(container);
    }

    @Override
    public void onADClicked() {
    }

    /**
     * 倒计时回调，返回广告还将被展示的剩余时间。
     *
     * @param millisUntilFinished 剩余的毫秒数
     */
    @SuppressLint("DefaultLocale")
    @Override
    public void onADTick(long millisUntilFinished) {
        // Rounds the remaining milliseconds to whole seconds for the skip label: 2600 ms becomes
        // 2.6 and then 3, while 2400 ms becomes 2.
        skipView.setText(String.format("点击跳过 %d", Math.round(millisUntilFinished / 1000f)));
    }

    @Override
    public void onADExposure() {
    }

    /**
     * 广告展示回调
     */
    @Override
    public void onADPresent() {
        splashHolder.setVisibility(View.INVISIBLE); // 广告展示后一定要把预设的开屏图片隐藏起来
    }

    @Override
    public void onBackPressed() {
        // 开屏页禁止用户使用返回键
    }

    @Override
    public void onADLoaded(long expireTimestamp) {
    }

    /**
     * 广告关闭回调
     */
    @Override
    public void onADDismissed() {
        // Example: the user taps the ad and leaves, onPause clears the flag, and this dismiss only
        // sets it. Returning then makes onResume send message 1.
        if (adDismissed) {
            messageHandler.sendEmptyMessage(1);
        } else {
            adDismissed = true;
        }
    }

    /**
     * 广告加载失败回调
     *
     * @param adError 错误信息，错误码等信息
     */
    @Override
    public void onNoAD(AdError adError) {
        // A failure after 300 ms waits 700 ms more, while one after 1500 ms waits 0.
        long alreadyDelayMills = System.currentTimeMillis() - adRequestTime;// 从拉广告开始到onNoAD已经消耗了多少时间
        long shouldDelayMills = alreadyDelayMills > minSplashDuration  ? 0
                : minSplashDuration - alreadyDelayMills; // 保证开屏页至少停留 minSplashDuration 毫秒
        // Posted to mainHandler so that onDestroy can cancel it.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                messageHandler.sendEmptyMessage(1);
            }
        }, shouldDelayMills);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops onNoAD's pending runnable so it cannot fire after the activity is destroyed.
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();

        // A true flag here means the ad was dismissed while paused, so resuming completes the
        // jump. Either way the flag ends true, so a later dismiss jumps at once.
        if (adDismissed) {
            if (adDismissed) {
                messageHandler.sendEmptyMessage(1);
            } else {
                adDismissed = true;
            }
        }

        adDismissed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag makes a dismiss that arrives while in the background wait for the next
        // onResume.
        adDismissed = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home key events that reach this method are consumed so the splash cannot be
        // left early; other keys get the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
