/*
 * Retrofit call for the VOD country list; it takes no parameters and returns an unstarted Call.
 */
package com.dorvonor.data.datasource.remote.api

import com.dorvonor.data.datasource.remote.model.CountriesResponse
import com.dorvonor.data.datasource.remote.model.RemoteResponse
import retrofit2.Call
import retrofit2.http.GET

interface CountryApi {
    @GET("/api/v3/vod/countries")
    fun getCountries(): Call<RemoteResponse<CountriesResponse>>
}
