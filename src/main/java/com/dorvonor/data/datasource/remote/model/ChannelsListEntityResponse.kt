/*
 * Describes one channel entry as Gson reads it from JSON, and every property is nullable, so any
 * key the payload omits stays null.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class ChannelsListEntityResponse(
    @SerializedName("id")
    val id: Long?,
    @SerializedName("item")
    val item: Long?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("genres") val genres: List<GenreResponse>?,
    @SerializedName("epg")
    val epg: List<EpgResponse>?,
    @SerializedName("subs") val subs: SubsEntityResponse?,
    @SerializedName("logo") val logo: LogoItemEntityResponse?,
)
