/*
 * Gson model of a language, shared by audio and subtitle entries: alias, id and title.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class MediaLanguageEntityResponse(
    @SerializedName("alias") val alias: String?,
    @SerializedName("id") val id: Int?,
    @SerializedName("title") val title: String?
)
