/*
 * Static holder for the shared client. getInstance returns null, and getAdConfig throws
 * NullPointerException, until both fields are set.
 */
package app.network;

import com.zalnotor.adlibrary.model.bean.AdTotalBean;

import io.reactivex.Observable;
import retrofit2.Retrofit;

/**
 * FlashLightApplication sets instance and retrofit once at start; every request goes through
 * them.
 */
public class ApiClient {
    public static ApiClient instance;
    public static Retrofit retrofit;

    public static ApiClient getInstance() {
        return instance;
    }

    public Observable<AdTotalBean> getAdConfig(String path) {
        // A new service proxy is built on every call.
        return retrofit.create(ApiService.class).getAdConfig(path);
    }
}
