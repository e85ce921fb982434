/*
 * Gson model holding just a nullable marker id and title.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class MarkersResponse(
    @SerializedName("id")
    val id: Int?,
    @SerializedName("title")
    val title: String?,
)
