/*
 * Gson fills these three image strings from JSON; any missing key stays null.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class ImagesResponse(
    @SerializedName("cover")
    val cover: String?,
    @SerializedName("poster")
    val poster: String?,
    @SerializedName("title")
    val title: String?
)
