package com.veldaza.olltvbox.rest

import com.veldaza.olltvbox.rest.entity.music.MusicBlock
import com.veldaza.olltvbox.rest.entity.music.MusicBlockCollection
import com.veldaza.olltvbox.rest.entity.music.RadioBlock
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface MusicService {
    @get:GET("getMusicData?id=our")
    val our: Call<MusicBlock>

    @get:GET("getMusicData?id=collections")
    val collections: Call<MusicBlockCollection>

    @GET("getMusicData?parent_id=collections")
    fun getCollectionItems(@Query("id") id: String): Call<MusicBlock>

    @get:GET("getMusicData?id=favorites&parent_id=collections")
    val favourites: Call<MusicBlock>

    @get:GET("getMusicData?id=top")
    val top: Call<MusicBlock>

    @get:GET("getMusicMenu")
    @get:Headers("Cache-Control: max-age=3600")
    val musicMenu: Call<List<MusicGenresEntity>>

    @GET("getMusicData?parent_id=clips&limit=30")
    @Headers("Cache-Control: max-age=3600")
    fun getMusicByGenre(@Query("id") id: String, @Query("start") start: Int): Call<MusicBlock>

    @GET("getAllRadioChannels")
    @Headers("Cache-Control: max-age=28800")
    fun getAllRadio(): Call<List<RadioBlock>>
}
