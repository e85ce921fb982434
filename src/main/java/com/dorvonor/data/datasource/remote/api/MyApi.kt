/*
 * Retrofit calls for the /my endpoints: three paged lists of movies, series and TV, plus adding
 * and removing one entry by Long id.
 */
package com.dorvonor.data.datasource.remote.api

import com.dorvonor.data.datasource.remote.model.ChannelsListResponse
import com.dorvonor.data.datasource.remote.model.MoviesListResponse
import com.dorvonor.data.datasource.remote.model.RemoteMyResponse
import com.dorvonor.data.datasource.remote.model.RemoteResponse
import com.dorvonor.data.datasource.remote.model.SeriesListResponse
import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface MyApi {

    @GET("/api/v3/my/movies")
    fun getMyMovies(@Query("page") page: Int):
            Call<RemoteResponse<MoviesListResponse>>

    @GET("/api/v3/my/series")
    fun getMySeries(@Query("page") page: Int):
            Call<RemoteResponse<SeriesListResponse>>

    @GET("/api/v3/my/tv")
    fun getMyTv(@Query("page") page: Int):
            Call<RemoteResponse<ChannelsListResponse>>

    /**
     * Adding sends the id as a form field in a PUT, while deleteMy puts the same id in the path of
     * a DELETE; both parse RemoteMyResponse.
     */
    @FormUrlEncoded
    @PUT("/api/v3/my")
    fun addMy(@Field("id") id: Long):
            Call<RemoteResponse<RemoteMyResponse>>

    @DELETE("/api/v3/my/{id}")
    fun deleteMy(@Path("id") id: Long):
            Call<RemoteResponse<RemoteMyResponse>>
}
