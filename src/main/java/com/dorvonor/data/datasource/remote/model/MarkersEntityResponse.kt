/*
 * Gson model for one marker attached to a list item, carrying an optional logo and position; every
 * field may be null.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class MarkersEntityResponse(
    @SerializedName("id")
    val id: Int?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("alias")
    val alias: String?,
    @SerializedName("logo")
    val logo: LogoItemEntityResponse?,
    @SerializedName("position")
    val position: Int?
)
