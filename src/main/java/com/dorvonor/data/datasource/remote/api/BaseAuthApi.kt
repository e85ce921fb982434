/*
 * Retrofit calls for JWT request and refresh, one-time-code and provider login, and device
 * registration, each answered in a RemoteResponse wrapper. Paths with a leading slash resolve from
 * the host root of the base URL.
 */
package com.dorvonor.data.datasource.remote.api

import com.dorvonor.data.datasource.remote.model.AuthOtpResponse
import com.dorvonor.data.datasource.remote.model.JwtTokenResponse
import com.dorvonor.data.datasource.remote.model.RemoteResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST

interface BaseAuthApi {
    @GET("/api/v3/jwt/request")
    fun getAccessToken(): Call<RemoteResponse<JwtTokenResponse>>

    /**
     * A null jwt leaves the field out of the form body; with encoded = false, Retrofit
     * percent-encodes the token.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("/api/v3/jwt/refresh")
    fun refreshToken(@Field(value = "jwt", encoded = false) jwt: String?):
            Call<RemoteResponse<JwtTokenResponse>>

    @FormUrlEncoded
    @POST("/api/v3/device/login")
    fun getOtpCode(@Field("code") otp: String?): Call<RemoteResponse<AuthOtpResponse>>

    /**
     * Form names differ from the parameter names: providerId is sent as login, token as code and
     * otp as password, and any null argument is left out of the form.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("/api/v3/auth/provider")
    fun doProviderLogin(
            @Field("login") providerId: String?,
            @Field("code") token: String?,
            @Field("password") otp: String?
    ):
            Call<RemoteResponse<JwtTokenResponse>>

    /**
     * serial is sent as udid and may be null, in which case only model and type are sent.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("/api/v3/device/auth")
    fun authDevice(
            @Field("model") model: String,
            @Field("type") type: String,
            @Field("udid") serial: String?,
    ): Call<RemoteResponse<JwtTokenResponse>>
}
