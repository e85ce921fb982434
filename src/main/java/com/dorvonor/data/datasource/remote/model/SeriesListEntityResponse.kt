/*
 * Represents one series-list item as Gson decodes it from JSON, with each property bound to its
 * JSON key by @SerializedName. Every property is nullable, so a key missing from the payload
 * leaves that property null, and code that reads these items must handle each one. Nested response
 * types carry the item's age, audio, genres, images, markers, persons, subtitles and tags.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName
import com.dorvonor.data.datasource.local.entity.CountryList

/**
 * The rating property is read from the JSON key imdb. The countries property uses the
 * local-storage CountryList type directly.
 */
data class SeriesListEntityResponse(
    @SerializedName("age")
    val age: AgeResponse?,
    @SerializedName("audio")
    val audio: List<AudioResponse>?,
    @SerializedName("countries")
    val countries: List<CountryList>?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("duration")
    val duration: Long?,
    @SerializedName("genres")
    val genres: List<GenreResponse>?,
    @SerializedName("id")
    val id: Long?,
    @SerializedName("images")
    val images: ImagesResponse?,
    @SerializedName("markers")
    val markers: List<MarkersEntityResponse>?,
    @SerializedName("number")
    val number: Int?,
    @SerializedName("original")
    val original: String?,
    @SerializedName("persons")
    val persons: List<PersonResponse>?,
    @SerializedName("position")
    val position: Int?,
    @SerializedName("imdb")
    val rating: Float?,
    @SerializedName("season")
    val season: Int?,
    @SerializedName("series")
    val series: Int?,
    @SerializedName("status")
    val status: Int?,
    @SerializedName("subs")
    val subs: SubsEntityResponse?,
    @SerializedName("subtitles")
    val subtitles: List<SubtitleResponse>?,
    @SerializedName("tags")
    val tags: List<TagsResponse>?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("trailers")
    val trailers: List<Int>?,
    @SerializedName("type")
    val type: Int?,
    @SerializedName("url")
    val url: String?,
    @SerializedName("year")
    val year: String?
)
