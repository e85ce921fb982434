/*
 * Retrofit interface that reports playback time as a form-encoded POST to content/time/, relative
 * to the base URL it is created with.
 */
package com.veldaza.olltvbox.ivi;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface IviLogger {

    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    @POST("content/time/")
    Call<Void> postWatchedTime(@Field("seconds") int fromPrev,
                               @Field("fromstart") int fromStart,
                               @Field("app_version") int version,
                               @Field("uid") String uid,
                               @Field("iviuid") String iviUid,
                               @Field("contentid") int contentId,
                               @Field("watchid") String watchId,
                               @Field("session") String session);
}
