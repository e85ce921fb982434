/*
 * Retrofit call for the menu; it takes no parameters and returns an unstarted Call.
 */
package com.dorvonor.data.datasource.remote.api

import com.dorvonor.data.datasource.remote.model.MenuResponse
import com.dorvonor.data.datasource.remote.model.RemoteResponse
import retrofit2.Call
import retrofit2.http.GET

interface MenuApi {

    @GET("/api/v3/menu")
    fun getMenu(): Call<RemoteResponse<MenuResponse>>
}
