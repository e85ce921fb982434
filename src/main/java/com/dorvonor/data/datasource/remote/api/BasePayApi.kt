/*
 * Retrofit call that polls payment status by id; a null id cannot fill the path, so Retrofit
 * throws when it builds the request.
 */
package com.dorvonor.data.datasource.remote.api

import com.dorvonor.data.datasource.remote.model.RemotePayResponse
import com.dorvonor.data.datasource.remote.model.RemoteResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface BasePayApi {
    @GET("/api/v3/pay/{id}")
    fun payStatus(@Path(value = "id") id: Int?): Call<RemoteResponse<RemotePayResponse>>
}
