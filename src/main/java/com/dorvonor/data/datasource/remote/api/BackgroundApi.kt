/*
 * Retrofit call that fetches background items for one Long id substituted into the path; the
 * returned Call does nothing until it is executed.
 */
package com.dorvonor.data.datasource.remote.api

import com.dorvonor.data.datasource.remote.model.BackgroundItemsResponse
import com.dorvonor.data.datasource.remote.model.RemoteResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface BackgroundApi {

    @GET("/api/v3/backgrounds/{id}")
    fun getBackground(@Path(value = "id") id: Long): Call<RemoteResponse<BackgroundItemsResponse>>
}
