/*
 * Retrofit service with the single ad config request. The caller chooses the path, so one service
 * can serve any config location.
 */
package app.network;

import com.zalnotor.adlibrary.model.bean.AdTotalBean;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ApiService {

    /**
     * The path is taken as it is, slashes included, relative to the base URL.
     */
    @GET("{path}")
    Observable<AdTotalBean> getAdConfig(@Path(value = "path", encoded = true) String path);
}
