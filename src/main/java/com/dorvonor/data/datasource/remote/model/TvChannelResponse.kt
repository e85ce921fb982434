/*
 * Gson maps one TV channel's JSON onto these properties, with its genres, epg entries, logo and
 * subs each decoded as their own response types.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Id, item, title and description have Kotlin defaults, while the nested fields are nullable and
 * have no default.
 */
data class TvChannelResponse(
    @SerializedName("id")
    val id: Long = 0L,
    @SerializedName("item")
    val item: Long = 0L,
    @SerializedName("title")
    val title: String = "",
    @SerializedName("description")
    val description: String = "",
    @SerializedName("genres")
    val genres: List<TvGenreResponse>?,
    @SerializedName("epg")
    val epg: List<TvEpgResponse>?,
    @SerializedName("logo")
    val logo: LogoItemEntityResponse?,
    @SerializedName("subs")
    val subs: SubsEntityResponse?
)
