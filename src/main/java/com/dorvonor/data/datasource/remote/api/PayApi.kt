/*
 * Retrofit payment call that PUTs data, key, subs, code and acquirer as form fields, leaving out
 * any that are null. It inherits payStatus from BasePayApi, so one proxy both pays and polls
 * status.
 */
package com.dorvonor.data.datasource.remote.api

import com.dorvonor.data.datasource.remote.model.RemotePayResponse
import com.dorvonor.data.datasource.remote.model.RemoteResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.PUT

interface PayApi : BasePayApi {
    @FormUrlEncoded
    @PUT("/api/v3/pay")
    fun payByCard(
            @Field("data") data: String?,
            @Field("key") key: String?,
            @Field("subs") subs: Int?,
            @Field("code") code: String?,
            @Field("acquirer") acquirer: Int?
    ):
            Call<RemoteResponse<RemotePayResponse>>
}
