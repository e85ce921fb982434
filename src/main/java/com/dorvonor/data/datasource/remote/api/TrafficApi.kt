/*
 * Extends BaseTrafficApi with one GET endpoint whose result arrives wrapped in RemoteResponse once
 * the Call runs.
 */
package com.dorvonor.data.datasource.remote.api

import com.dorvonor.data.datasource.remote.model.RemoteResponse
import com.dorvonor.data.datasource.remote.model.TrafficResponse
import retrofit2.Call
import retrofit2.http.GET

interface TrafficApi : BaseTrafficApi {
    @GET("/api/v3/subs")
    fun getList(): Call<RemoteResponse<TrafficResponse>>
}
