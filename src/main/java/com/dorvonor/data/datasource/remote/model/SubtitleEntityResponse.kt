/*
 * Gson model of a subtitle track: its id, its language and its url.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class SubtitleEntityResponse(
    @SerializedName("id") val id: Int?,
    @SerializedName("lang") val lang: MediaLanguageEntityResponse?,
    @SerializedName("url") val url: String?
)
