/*
 * Gson parses one list entry into this class, with nested response types for genres, persons,
 * images, logo, subs, markers, EPG data and an episode. Every field is nullable, so an absent key
 * arrives as null and callers must check each one before use.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Only rating takes a differently named key, imdb; every other property matches its JSON key name
 * exactly.
 */
data class ListEntityResponse(
    @SerializedName("id")
    val id: Long?,
    @SerializedName("image")
    val image: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("original")
    val original: String?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("duration")
    val duration: Long?,
    @SerializedName("position")
    val position: Long?,
    @SerializedName("genres")
    val genres: List<GenreResponse>?,
    @SerializedName("persons")
    val persons: List<PersonResponse>?,
    @SerializedName("imdb")
    val rating: Float?,
    @SerializedName("type")
    val type: Int?,
    @SerializedName("year")
    val year: String?,
    @SerializedName("images")
    val images: ImagesResponse?,
    @SerializedName("url")
    val url: String?,
    @SerializedName("item")
    val item: Long?,
    @SerializedName("epg")
    val epg: TvEpgResponse?,
    @SerializedName("epgList")
    val epgList: List<TvEpgResponse>?,
    @SerializedName("logo")
    val logo: LogoItemEntityResponse?,
    @SerializedName("subs")
    val subs: SubsEntityResponse?,
    @SerializedName("synopsis")
    val synopsis: String?,
    @SerializedName("markers")
    val markers: List<MarkersEntityResponse>?,
    @SerializedName("episode")
    val episode: EpisodeResponse?
)
