/*
 * Describes a channel parsed by Gson, with SerializedName mapping the snake_case JSON keys.
 * ownChannel and autoplay come in as private Ints and are only shown outside as Booleans through
 * toBool.
 */
package com.veldaza.olltvbox.rest.entity.tv

import com.veldaza.olltvbox.util.toBool
import com.google.gson.annotations.SerializedName

data class TvChannelEntity(
    val id: String,
    val alias: String,
    val name: String,
    val dvr: Int,
    val dvrDuration: Int,
    val icon: String,
    val cover: String,
    val poster: String,
    @SerializedName("big_poster")
    val bigPoster: String,
    @SerializedName("item_id")
    val itemId: Int,
    @SerializedName("own_channel")
    private val ownChannel: Int,
    @SerializedName("autoplay")
    private val autoplay: Int,
    @SerializedName("nextThree")
    val nextFewPrograms: ArrayList<SimpleProgramEntity>,
    @SerializedName("program")
    val programs: ArrayList<SimpleProgramEntity>?
) {

    /**
     * Converts again on each read and keeps no cached Boolean.
     */
    val isOwnChannel: Boolean
        get() = ownChannel.toBool()

    val isAutoplay: Boolean
        get() = autoplay.toBool()
}
