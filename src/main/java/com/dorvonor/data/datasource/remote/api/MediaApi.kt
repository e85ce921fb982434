/*
 * Retrofit calls that fetch media by string id, either live or from the dvr path, and report
 * playback events to a URL supplied at call time.
 */
package com.dorvonor.data.datasource.remote.api

import com.dorvonor.data.datasource.remote.model.MediaResponse
import com.dorvonor.data.datasource.remote.model.RemoteResponse
import com.dorvonor.data.datasource.remote.model.StatisticResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface MediaApi {
    @GET("/api/v3/media/{id}")
    fun getMedia(@Path("id") mediaId: String): Call<RemoteResponse<MediaResponse>>

    @GET("/api/v3/media/dvr/{id}")
    fun getDvrMedia(@Path("id") mediaId: String): Call<RemoteResponse<MediaResponse>>

    @GET
    fun notifyWatching(
            @Url url: String,
            @Query("uniqid") uniqueId: String,
            @Query("position") offset: Long?
    ): Call<StatisticResponse>

    @GET
    fun notifyRewinding(
            @Url url: String,
            @Query("uniqid") uniqueId: String,
            @Query("position") offset: Long?
    ): Call<StatisticResponse>

    @GET
    fun notifyExitPlayer(
            @Url url: String,
            @Query("uniqid") uniqueId: String,
            @Query("position") offset: Long?
    ): Call<StatisticResponse>

    @GET
    fun notifyPause(
            @Url url: String,
            @Query("uniqid") uniqueId: String,
            @Query("position") offset: Long?
    ): Call<StatisticResponse>

    @GET
    fun notifyCheck(
            @Url url: String,
            @Query("uniqid") uniqueId: String,
            @Query("position") offset: Long?
    ): Call<StatisticResponse>
}
