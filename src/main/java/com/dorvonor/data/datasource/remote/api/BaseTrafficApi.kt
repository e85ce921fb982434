/*
 * Retrofit call listing tariffs for the id placed after the subs path segment, parsed as
 * TrafficsListResponse.
 */
package com.dorvonor.data.datasource.remote.api

import com.dorvonor.data.datasource.remote.model.RemoteResponse
import com.dorvonor.data.datasource.remote.model.TrafficsListResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface BaseTrafficApi {
    @GET("/api/v3/subs/{id}/tariffs")
    fun getTariffsList(
            @Path(value = "id") id: Int
    ):
            Call<RemoteResponse<TrafficsListResponse>>
}
