/*
 * Retrofit interface for music data. Most calls go to getMusicData, whose fixed query selects a
 * section by id, by parent_id, or by both. The menu and the radio list have separate endpoints
 * that send Cache-Control headers. Callers run the returned Call objects themselves.
 */
package com.veldaza.olltvbox.rest

import com.veldaza.olltvbox.rest.entity.music.MusicBlock
import com.veldaza.olltvbox.rest.entity.music.MusicBlockCollection
import com.veldaza.olltvbox.rest.entity.music.RadioBlock
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface MusicService {
    @GET("getMusicData?id=our")
    fun getOur(): Call<MusicBlock>

    @GET("getMusicData?id=collections")
    fun getCollections(): Call<MusicBlockCollection>

    /**
     * The caller's id is added after the fixed parent_id. For example, id "x" produces
     * getMusicData?parent_id=collections&id=x.
     */
    @GET("getMusicData?parent_id=collections")
    fun getCollectionItems(@Query("id") id: String): Call<MusicBlock>

    @GET("getMusicData?id=favorites&parent_id=collections")
    fun getFavourites(): Call<MusicBlock>

    @GET("getMusicData?id=top")
    fun getTop(): Call<MusicBlock>

    @GET("getMusicMenu")
    @Headers("Cache-Control: max-age=3600")
    fun getMusicMenu(): Call<List<MusicGenresEntity>>

    /**
     * limit is fixed at 30, and the caller supplies id and start. For example, id "x" with start
     * 30 produces getMusicData?parent_id=clips&limit=30&id=x&start=30.
     */
    @GET("getMusicData?parent_id=clips&limit=30")
    @Headers("Cache-Control: max-age=3600")
    fun getMusicByGenre(@Query("id") id: String, @Query("start") start: Int): Call<MusicBlock>

    @GET("getAllRadioChannels")
    @Headers("Cache-Control: max-age=28800")
    fun getAllRadio(): Call<List<RadioBlock>>
}
