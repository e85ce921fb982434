/*
 * Gson model of an audio entry; any JSON key left absent leaves its field null.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class AudioResponse(
    @SerializedName("code")
    val code: String?,
    @SerializedName("id")
    val id: Int?,
    @SerializedName("title")
    val title: String?
)
