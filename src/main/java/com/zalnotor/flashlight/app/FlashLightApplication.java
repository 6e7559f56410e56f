package com.zalnotor.flashlight.app;

import android.app.Application;

import com.google.gson.Gson;
import com.qq.e.comm.managers.GDTADManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import app.network.ApiClient;
import app.network.ApiConverterFactory;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class FlashLightApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        // Double-checked locking: the outer test skips the lock once ApiClient.instance exists.
        // The inner test stops two threads that both passed the outer test from each creating an
        // instance.
        if (ApiClient.instance == null) {
            synchronized (ApiClient.class) {
                if (ApiClient.instance == null) {
                    ApiClient.instance = new ApiClient();
                }
            }
        }
        // Build the shared Retrofit instance used by ApiClient. The base URL is the system
        // property ad.base.url, so a run or a test can point it at a server on this machine.
        OkHttpClient client = new OkHttpClient.Builder().build();
        Gson gson = new Gson();
        // Converters are tried in list order: ApiConverterFactory, then Gson. Gson accepts any
        // type, so it must stay after ApiConverterFactory.
        ApiClient.retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(System.getProperty("ad.base.url", "http://ad.example/"))
                .addConverterFactory(new ApiConverterFactory())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        GDTADManager.getInstance().initWith(this, "YOUR_GDT_APP_ID");
    }
}
