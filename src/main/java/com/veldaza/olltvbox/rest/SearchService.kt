/*
 * Retrofit search endpoint that sends the query text and page, both as strings, and returns one
 * MediaBlockEntity.
 */
package com.veldaza.olltvbox.rest

import com.veldaza.olltvbox.rest.entity.common.MediaBlockEntity
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface SearchService {
    @GET("search")
    fun getSearchResults(
        @Query("q") query: String,
        @Query("page") page: String
    ): Call<MediaBlockEntity>
}
