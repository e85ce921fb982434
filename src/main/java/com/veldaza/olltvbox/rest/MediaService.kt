/*
 * Retrofit endpoint fetching the MediaEntityDetails for one media id.
 */
package com.veldaza.olltvbox.rest

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface MediaService {
    @GET("media")
    fun getEntityDetails(@Query("id") id: String): Call<MediaEntityDetails>
}
