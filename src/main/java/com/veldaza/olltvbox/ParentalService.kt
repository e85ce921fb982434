/*
 * Declares the Retrofit GET endpoints for parental protection, each mapping its arguments to query
 * parameters on the service's base URL. Only addParentalProtect returns a raw body; the others
 * return a StatusEntity whose ok flag callers check.
 */
package com.veldaza.olltvbox

import com.veldaza.olltvbox.rest.entity.user.StatusEntity
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface ParentalService {
    @GET("setParentalProtect")
    fun addParentalProtect(@Query("id") id: String,
                           @Query("type") type: String): Call<ResponseBody>

    /**
     * The password travels in the URL query string, like in the check, change and reset calls
     * below.
     */
    @GET("deleteParentalProtect")
    fun removeParentalProtect(@Query("id") id: String,
                              @Query("type") type: String,
                              @Query("password") password: String
    ): Call<StatusEntity>


    @GET("checkParentalProtectPassword")
    fun checkParentalProtectPassword(@Query("password") password: String
    ): Call<StatusEntity>

    @GET("setParentalProtectPassword")
    fun changePassword(@Query("old_password") oldPassword: String,
                       @Query("new_password") newPassword: String
    ): Call<StatusEntity>

    @GET("resetParentalProtect")
    fun resetParentalProtect(@Query("password") password: String
    ): Call<StatusEntity>
}
