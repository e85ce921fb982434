/*
 * Retrofit interface for the ivi API: three POSTs to light/ fetch the server timestamp, fetch
 * media data and report watched content, and a GET returns the current app version. The Observable
 * methods feed CacheRepository, while postContentWatched returns a Call that is run on its own.
 */
package com.veldaza.olltvbox.ivi;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface IviService {

    @Headers("Content-Type: application/json")
    @POST("light/")
    Observable<IviTimestampEntity> getTimestamp(@Body RequestBody body);

    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("light/")
    Observable<IviMediaEntity> getMedia(@Query("app_version") String appVersion,
                                        @Query("ts") String ts,
                                        @Query("sign") String sign,
                                        @Body RequestBody requestBody);

    @GET("mobileapi/geocheck/whoami/v6")
    Observable<IviAppVersionEntity> getActualAppVersion(@Query("app_version") String appVersion);

    @Headers("Content-Type: application/json")
    @POST("light/")
    Call<Void> postContentWatched(@Query("app_version") String appVersion,
                                  @Query("ts") String ts,
                                  @Query("sign") String sign,
                                  @Body RequestBody requestBody);
}
