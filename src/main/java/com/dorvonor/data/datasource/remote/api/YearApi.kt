/*
 * Single GET endpoint for vod years; the RemoteResponse-wrapped result arrives only when the Call
 * executes.
 */
package com.dorvonor.data.datasource.remote.api

import com.dorvonor.data.datasource.remote.model.RemoteResponse
import com.dorvonor.data.datasource.remote.model.YearsResponse
import retrofit2.Call
import retrofit2.http.GET

interface YearApi {
    @GET("/api/v3/vod/years")
    fun getYears(): Call<RemoteResponse<YearsResponse>>
}
