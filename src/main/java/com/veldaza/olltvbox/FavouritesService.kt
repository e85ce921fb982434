/*
 * Retrofit endpoints that add or delete a favourite, passing the item id as query parameter.
 */
package com.veldaza.olltvbox

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface FavouritesService {

    @GET("addFavorite")
    fun add(@Query("id") id: String): Call<ResponseBody>

    @GET("deleteFavorite")
    fun remove(@Query("id") id: String): Call<ResponseBody>
}
