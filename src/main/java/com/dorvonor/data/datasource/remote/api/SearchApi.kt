/*
 * Retrofit declarations for search; each method only builds a Call that runs when the caller
 * executes or enqueues it, with the body wrapped in RemoteResponse.
 */
package com.dorvonor.data.datasource.remote.api

import com.dorvonor.data.datasource.remote.model.ListResponse
import com.dorvonor.data.datasource.remote.model.PersonSearchDataResponse
import com.dorvonor.data.datasource.remote.model.RemoteResponse
import com.dorvonor.data.datasource.remote.model.SearchDataResponse
import com.dorvonor.data.datasource.remote.model.TvEpgListResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface SearchApi {
    /**
     * A null query is left out of the URL by Retrofit, so the request is sent without q.
     */
    @GET("/api/v3/search")
    fun search(@Query("q") query: String?): Call<RemoteResponse<SearchDataResponse>>

    @GET("/api/v3/search/suggest")
    fun searchSuggest(@Query("q") query: String?): Call<RemoteResponse<SearchDataResponse>>

    /**
     * The page number is always sent, since an Int cannot be null.
     */
    @GET("/api/v3/search/vod")
    fun searchVod(@Query("q") query: String?, @Query("page") page: Int): Call<RemoteResponse<ListResponse>>

    @GET("/api/v3/search/epg")
    fun searchEpg(@Query("q") query: String?, @Query("page") page: Int): Call<RemoteResponse<TvEpgListResponse>>

    @GET("/api/v3/search/persons")
    fun searchPersons(@Query("q") query: String?, @Query("page") page: Int): Call<RemoteResponse<PersonSearchDataResponse>>
}
