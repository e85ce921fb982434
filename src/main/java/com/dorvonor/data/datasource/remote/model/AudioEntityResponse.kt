/*
 * Gson model of an audio track: whether it is the default, its language and its track number.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class AudioEntityResponse(
    @SerializedName("default") val default: Boolean?,
    @SerializedName("lang") val lang: MediaLanguageEntityResponse?,
    @SerializedName("track") val track: Int?
)
