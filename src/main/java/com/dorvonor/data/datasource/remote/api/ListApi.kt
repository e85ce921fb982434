/*
 * Retrofit calls that page through a list's items or posters with optional filters, plus similar
 * items for one VOD id.
 */
package com.dorvonor.data.datasource.remote.api

import com.dorvonor.data.datasource.remote.model.GalleryResponse
import com.dorvonor.data.datasource.remote.model.ListResponse
import com.dorvonor.data.datasource.remote.model.RemoteResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface ListApi {

    /**
     * Each list filter is sent as a repeated query key, and null filters are omitted. For example,
     * genres [3, 8] adds the genres[] key twice, once per value. Kotlin defaults let callers skip
     * every filter.
     */
    @GET("/api/v3/lists/{id}/items")
    fun getList(
            @Path(value = "id") id: Int,
            @Query("page") page: Int,
            @Query("genres[]") genres: List<Int>? = null,
            @Query("years[]") years: List<Int>? = null,
            @Query("countries[]") countries: List<Int>? = null,
            @Query("order") order: String? = null,
            @Query("sort") sort: String? = null
    ): Call<RemoteResponse<ListResponse>>

    /**
     * Takes the same arguments as getList but calls the posters path and parses a GalleryResponse.
     */
    @GET("/api/v3/lists/{id}/posters")
    fun getGallery(
            @Path(value = "id") id: Int,
            @Query("page") page: Int,
            @Query("genres[]") genres: List<Int>? = null,
            @Query("years[]") years: List<Int>? = null,
            @Query("countries[]") countries: List<Int>? = null,
            @Query("order") order: String? = null,
            @Query("sort") sort: String? = null
    ): Call<RemoteResponse<GalleryResponse>>

    @GET("/api/v3/vod/{id}/similar")
    fun getSimilar(@Path(value = "id") id: Long): Call<RemoteResponse<ListResponse>>
}
