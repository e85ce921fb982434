/*
 * Retrofit call that loads one VOD item's detail by its Long id, substituted into the path.
 */
package com.dorvonor.data.datasource.remote.api

import com.dorvonor.data.datasource.remote.model.DetailResponse
import com.dorvonor.data.datasource.remote.model.RemoteResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface DetailApi {

    @GET("/api/v3/vod/{id}")
    fun getDetail(@Path(value = "id") id: Long): Call<RemoteResponse<DetailResponse>>

}
