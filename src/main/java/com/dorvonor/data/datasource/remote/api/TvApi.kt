/*
 * Retrofit declarations for TV channels, genres and program guide data, with guide endpoints paged
 * by page plus an optional edge.
 */
package com.dorvonor.data.datasource.remote.api

import com.dorvonor.data.datasource.remote.model.RemoteResponse
import com.dorvonor.data.datasource.remote.model.TvChannelsListResponse
import com.dorvonor.data.datasource.remote.model.TvEpgListResponse
import com.dorvonor.data.datasource.remote.model.TvGenresListResponse
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface TvApi {
    @GET("/api/v3/tv")
    fun loadTvChannels(): Call<RemoteResponse<TvChannelsListResponse>>

    @GET("/api/v3/tv/genres")
    fun getTvGenres(): Call<RemoteResponse<TvGenresListResponse>>

    /**
     * A null edge is dropped from the query string by Retrofit, while page is always sent.
     */
    @GET("/api/v3/tv/{id}/epg")
    fun loadEpg(@Path("id") id: Long, @Query("page") page: Int, @Query("edge") edge: Long?): Call<RemoteResponse<TvEpgListResponse>>

    @GET("/api/v3/tv/epg")
    fun loadNextThreeHoursEpg(): Call<RemoteResponse<TvChannelsListResponse>>

    @GET("/api/v3/tv/catalogs/{id}/items")
    fun loadEpgCatalog(@Path("id") id: Long, @Query("page") page: Int, @Query("edge") edge: Long?): Call<RemoteResponse<TvEpgListResponse>>

    @POST
    fun loadTimeShiftUrl(@Url timeShiftUrl: String): Call<ResponseBody>
}
