/*
 * Gson model of one gallery entry, able to hold media details, genres, persons, image sets, a
 * nested list item, an EPG entry, a channel and a logo. No field has a default, so absent keys
 * stay null.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class GalleryEntityResponse(
    @SerializedName("id") val id: Long?,
    @SerializedName("image") val image: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("original") val original: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("duration") val duration: Long?,
    @SerializedName("position") val position: Long?,
    @SerializedName("genres") val genres: List<GenreResponse>?,
    @SerializedName("persons") val persons: List<PersonResponse>?,
    @SerializedName("imdb") val rating: Float?,
    @SerializedName("type") val type: Int?,
    @SerializedName("year") val year: String?,
    @SerializedName("images") val images: ImagesResponse?,
    @SerializedName("url") val url: String?,
    @SerializedName("item") val item: ListItemEntityResponse?,
    @SerializedName("epg") val epgItem: TvEpgResponse?,
    @SerializedName("channel") val channel: TvChannelResponse?,
    @SerializedName("logo") val logo: LogoItemEntityResponse?
)
