/*
 * Retrofit declarations for login, logout and auth info, extending the token and device calls of
 * BaseAuthApi so one proxy serves both. Each method returns an unstarted Call that must be
 * executed or enqueued once.
 */
package com.dorvonor.data.datasource.remote.api

import com.dorvonor.data.datasource.remote.model.AuthResponse
import com.dorvonor.data.datasource.remote.model.JwtTokenResponse
import com.dorvonor.data.datasource.remote.model.RemoteResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST

interface AuthApi : BaseAuthApi {
    @GET("/api/v3/auth")
    fun getAuthInfo(): Call<RemoteResponse<AuthResponse>>

    @POST("/api/v3/logout")
    fun doLogout(): Call<RemoteResponse<JwtTokenResponse>>

    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("/api/v3/login")
    fun doLogin(@Field("login") email: String?,
                @Field("password") password: String?):
            Call<RemoteResponse<JwtTokenResponse>>
}
