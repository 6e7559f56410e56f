package com.zalnotor.flashlight.app;

import android.app.Application;

import com.google.gson.Gson;
import com.qq.e.comm.managers.GDTADManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import app.network.ApiClient;
import app.network.ApiConverterFactory;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import retrofit2.BuiltInConverters;
import retrofit2.Platform;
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
        // Build the shared Retrofit instance used by ApiClient
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        OkHttpClient client = new OkHttpClient(clientBuilder);
        Platform platform = Platform.PLATFORM;
        ArrayList converterFactories = new ArrayList<>();
        ArrayList callAdapterFactories = new ArrayList<>();
        HttpUrl.Builder urlBuilder = new HttpUrl.Builder();
        urlBuilder.parse(null, "http://ad.example/");
        HttpUrl baseUrl = urlBuilder.build();
        List<String> segments = baseUrl.pathSegments;
        // Retrofit resolves endpoint paths against the base URL, so the URL must end in a slash. A
        // trailing slash shows up as an empty last path segment.
        if (!"".equals(segments.get(segments.size() - 1))) {
            String message = "baseUrl must end in /: " + baseUrl;
            throw new IllegalArgumentException(message);
        }
        callAdapterFactories.add(new RxJava2CallAdapterFactory(null, false));
        converterFactories.add(new ApiConverterFactory());
        Gson gson = new Gson();
        converterFactories.add(new GsonConverterFactory(gson));
        Executor executor = platform.defaultCallbackExecutor();
        // App adapter factories go ahead of the platform defaults, so the RxJava2 adapter is asked
        // first for every return type.
        ArrayList allCallAdapterFactories = new ArrayList<>(callAdapterFactories);
        allCallAdapterFactories.addAll(platform.defaultCallAdapterFactories(executor));
        // Converters are tried in list order: built-ins, ApiConverterFactory, Gson, then platform
        // defaults. Gson accepts any type, so it must stay after ApiConverterFactory. Capacity is
        // the platform default count plus 3: the built-ins and the two app factories.
        int count = converterFactories.size() + 1;
        int capacity = platform.defaultConverterFactoriesSize() + count;
        ArrayList allConverterFactories = new ArrayList<>(capacity);
        allConverterFactories.add(new BuiltInConverters());
        allConverterFactories.addAll(converterFactories);
        allConverterFactories.addAll(platform.defaultConverterFactories());
        List unmodifiableConverterFactories = Collections.unmodifiableList(allConverterFactories);
        List unmodifiableCallAdapterFactories = Collections.unmodifiableList(allCallAdapterFactories);
        ApiClient.retrofit = new Retrofit(client, baseUrl, unmodifiableConverterFactories,
                unmodifiableCallAdapterFactories, executor, false);
        GDTADManager.getInstance().initWith(this, "YOUR_GDT_APP_ID");
    }
}
