/*
 * Gson model of an episode: id, title and number, a duration and a playback position as Longs, an
 * image, and the subscription under subs.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class SeriesEntityResponse(
    @SerializedName("id") val id: Long?,
    @SerializedName("title") val title: String?,
    @SerializedName("number") val number: Int?,
    @SerializedName("duration") val duration: Long?,
    @SerializedName("position") val position: Long?,
    @SerializedName("image") val image: String?,
    @SerializedName("subs") val subs: SubsEntityResponse?
)
