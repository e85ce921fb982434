/*
 * Maps one list item from the remote JSON through Gson, binding each property to its
 * @SerializedName key; nested values are parsed into other response classes of this package.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

/**
 * All properties are nullable, so absent keys stay null; the key imdb fills rating, epg fills
 * epgItem, and year is kept as a string.
 */
data class ListItemEntityResponse(
    @SerializedName("id")
    val id: Long?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("original")
    val original: String?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("duration")
    val duration: Long?,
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
    @SerializedName("age")
    val age: AgeResponse?,
    @SerializedName("countries")
    val countries: List<CountryResponse>?,
    @SerializedName("markers")
    val markers: List<MarkersEntityResponse>?,
    @SerializedName("subs")
    val subs: SubsEntityResponse?,
    @SerializedName("epg")
    val epgItem: TvEpgResponse?,
    @SerializedName("synopsis")
    val synopsis: String?
)
