/*
 * Retrofit endpoints for TV channel listings, one channel's schedule and DVR details. The two
 * listing calls accept cached responses up to 120 seconds old.
 */
package com.veldaza.olltvbox.rest

import com.veldaza.olltvbox.rest.entity.common.BlockOfItems
import com.veldaza.olltvbox.rest.entity.tv.TvChannelEntity
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

interface TvService {
    @Headers("Cache-Control: max-age=120")
    @GET("getAllTVChannels")
    fun getAllChannels(): Call<List<BlockOfItems>>

    @Headers("Cache-Control: max-age=120")
    @GET("GetTVChannel?afterDays=7")
    fun getChannelWithPrograms(@Query("item_id") itemId: String): Call<TvChannelEntity>

    /**
     * The id is substituted into the path, so Retrofit URL-encodes it as a single segment.
     */
    @GET("media/dvr/{id}")
    fun getDvrDetails(@Path("id") id: String, @Query("hlsEvent") hlsEvent: Int = 0): Call<MediaEntityDetails>
}
