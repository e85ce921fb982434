/*
 * Extends BaseProfileApi with purchases and promo-code calls, so one Retrofit proxy covers both
 * sets of profile calls.
 */
package com.dorvonor.data.datasource.remote.api

import com.dorvonor.data.datasource.remote.model.RemotePromoResponse
import com.dorvonor.data.datasource.remote.model.RemoteResponse
import com.dorvonor.data.datasource.remote.model.RemoteSubsResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

interface ProfileApi : BaseProfileApi {

    @GET("/api/v3/account/purchases")
    fun getSubs(): Call<RemoteResponse<RemoteSubsResponse>>

    /**
     * Sends the non-null code as a form field to the promo path and parses the reply as
     * RemotePromoResponse.
     */
    @FormUrlEncoded
    @POST("/api/v3/account/promo")
    fun checkPromoCode(@Field("code") code: String, ):
            Call<RemoteResponse<RemotePromoResponse>>
}
