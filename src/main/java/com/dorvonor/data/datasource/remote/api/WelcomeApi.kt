/*
 * The id fills the path; Retrofit throws IllegalArgumentException for a null @Path value when
 * building the request.
 */
package com.dorvonor.data.datasource.remote.api

import com.dorvonor.data.datasource.remote.model.RemoteResponse
import com.dorvonor.data.datasource.remote.model.WelcomeResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface WelcomeApi {
    @GET("/api/v3/welcome/{id}")
    fun getWelcome(@Path("id") id: Int?): Call<RemoteResponse<WelcomeResponse>>
}
