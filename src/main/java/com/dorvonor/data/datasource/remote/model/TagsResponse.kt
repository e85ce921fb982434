/*
 * Gson model of a tag: a nullable id and title.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class TagsResponse(
    @SerializedName("id") val id: Int?,
    @SerializedName("title") val title: String?
)
