package com.dorvonor.data.datasource.remote.api

import com.dorvonor.data.datasource.remote.model.RemoteResponse
import com.dorvonor.data.datasource.remote.model.SeasonsResponse
import com.dorvonor.data.datasource.remote.model.SeriesResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Every path starts at the host root, replacing any path in the base URL.
 */
interface SeasonApi {

    /**
     * Returns seasons of a certain content, by its id.
     */
    @GET("/api/v3/vod/{id}/seasons")
    fun getSeasons(@Path("id") id: Long): Call<RemoteResponse<SeasonsResponse>>

    /**
     * Returns series of a certain season for a certain content.
     */
    @GET("/api/v3/vod/{id}/seasons/{season}/series")
    fun getSeries(
        @Path("id") id: Long,
        @Path("season") season: Long,
        @Query("page") page: Int): Call<RemoteResponse<SeriesResponse>>

    /**
     * Returns the same SeriesResponse as getSeries, but with no season path segment; page is
     * always sent.
     */
    @GET("/api/v3/vod/{id}/series")
    fun getSeriesWithoutSeason(
        @Path("id") id: Long,
        @Query("page") page: Int): Call<RemoteResponse<SeriesResponse>>
}
