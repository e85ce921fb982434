/*
 * Gson model for a single item's detail payload, combining nested response types for age,
 * attitude, audio, countries, genres, images, persons, subs, markers, tags and episode with scalar
 * fields. Every property is nullable, so consumers must handle any key the JSON leaves out.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

/**
 * The JSON key imdb fills the rating property, year is read as a string rather than a number, and
 * trailers hold plain Long values instead of nested objects.
 */
data class DetailEntityResponse(
    @SerializedName("age")
    val age: AgeResponse?,
    @SerializedName("attitude")
    val attitude: AttitudeResponse?,
    @SerializedName("audio") val audio: List<AudioResponse>?,
    @SerializedName("countries") val countries: List<CountryResponse>?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("duration")
    val duration: Long?,
    @SerializedName("genres") val genres: List<GenreResponse>?,
    @SerializedName("id")
    val id: Long?,
    @SerializedName("images")
    val images: ImagesResponse?,
    @SerializedName("original")
    val original: String?,
    @SerializedName("persons") val persons: List<PersonResponse>?,
    @SerializedName("imdb")
    val rating: Float?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("trailers") val trailers: List<Long>?,
    @SerializedName("type")
    val type: Int?,
    @SerializedName("year")
    val year: String?,
    @SerializedName("season") val season: Int?,
    @SerializedName("series") val series: Int?,
    @SerializedName("subs") val subs: SubsEntityResponse?,
    @SerializedName("synopsis") val synopsis: String?,
    @SerializedName("markers") val markers: List<MarkersEntityResponse>?,

    @SerializedName("tags") val tags: List<TagsResponse>?,
    @SerializedName("episode") val episode: EpisodeResponse?,
)
