/*
 * Holds one genre parsed by Gson; absent keys leave null fields.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class GenreResponse(
    @SerializedName("id")
    val id: Int?,
    @SerializedName("title")
    val title: String?,
)
