/*
 * Retrofit calls for the account profile, saved cards, linked devices, parental PIN and the
 * age-rating list. Reads use GET, adds use PUT, removals use DELETE with the item key in the path,
 * and changes POST form fields. Each returns an unstarted Call of a RemoteResponse.
 */
package com.dorvonor.data.datasource.remote.api

import com.dorvonor.data.datasource.remote.model.AgeListResponse
import com.dorvonor.data.datasource.remote.model.RemoteCardInfoResponse
import com.dorvonor.data.datasource.remote.model.RemoteCardsResponse
import com.dorvonor.data.datasource.remote.model.RemoteDeviceInfoResponse
import com.dorvonor.data.datasource.remote.model.RemoteDevicesResponse
import com.dorvonor.data.datasource.remote.model.RemoteParentalResponse
import com.dorvonor.data.datasource.remote.model.RemoteProfileResponse
import com.dorvonor.data.datasource.remote.model.RemoteResponse
import com.dorvonor.data.datasource.remote.model.ResponseAccessResult
import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface BaseProfileApi {
    @GET("/api/v3/account/profile")
    fun getProfile(): Call<RemoteResponse<RemoteProfileResponse>>

    /**
     * Both fields are nullable and Retrofit omits null form fields, so passing only one sends just
     * that field; the reply body is parsed untyped as Any.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("/api/v3/account/profile")
    fun updateProfile(
            @Field("protectPurchases") isProtected: Int?,
            @Field("ageRating") age: Int?
    ):
            Call<RemoteResponse<Any>>

    @GET("/api/v3/account/cards")
    fun getCards(): Call<RemoteResponse<RemoteCardsResponse>>

    @FormUrlEncoded
    @PUT("/api/v3/account/cards")
    fun addCard(
            @Field("data") data: String,
            @Field("key") key: String
    ): Call<RemoteResponse<RemoteCardInfoResponse>>

    @DELETE("/api/v3/account/cards/{hash}")
    fun deleteCard(@Path("hash") hash: String):
            Call<RemoteResponse<RemoteCardInfoResponse>>

    @GET("/api/v3/account/devices")
    fun getDevices(): Call<RemoteResponse<RemoteDevicesResponse>>

    /**
     * Takes no arguments, so Retrofit sends an empty body with this PUT.
     */
    @PUT("/api/v3/account/devices")
    fun addDevice(): Call<RemoteResponse<RemoteDeviceInfoResponse>>

    @DELETE("/api/v3/account/devices/{id}")
    fun deleteDevice(@Path("id") id: Long):
            Call<RemoteResponse<RemoteDeviceInfoResponse>>

    @GET("/api/v3/account/parental")
    fun getParental(): Call<RemoteResponse<RemoteParentalResponse>>

    /**
     * setParental and setNewPin post the same pin field to the same path and differ only in how
     * the reply is parsed: untyped here, and as ResponseAccessResult below.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("/api/v3/account/parental")
    fun setParental(@Field("pin") pin: String):
            Call<RemoteResponse<Any>>

    @FormUrlEncoded
    @POST("/api/v3/account/parental")
    fun setNewPin(@Field("pin") code: String):
            Call<RemoteResponse<ResponseAccessResult>>

    /**
     * Posts a PIN to the check path and parses the reply as ResponseAccessResult.
     */
    @FormUrlEncoded
    @POST("/api/v3/account/parental/check")
    fun getAccess(@Field("pin") code: String):
            Call<RemoteResponse<ResponseAccessResult>>

    @GET("/api/v3/age-ratings")
    fun getAgeRatings(): Call<RemoteResponse<AgeListResponse>>
}
