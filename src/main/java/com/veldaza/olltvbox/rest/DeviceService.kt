/*
 * Retrofit endpoints for listing the user's devices and deleting one device, identified by an id
 * sent as a query parameter.
 */
package com.veldaza.olltvbox.rest

import com.veldaza.olltvbox.rest.entity.user.DeviceEntity
import com.veldaza.olltvbox.rest.entity.user.StatusEntity

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface DeviceService {

    @GET("userDevices")
    fun getDevices(): Call<List<DeviceEntity>>

    @GET("account/DeleteDevice")
    fun removeDevice(@Query("id") id: Int): Call<StatusEntity>
}
