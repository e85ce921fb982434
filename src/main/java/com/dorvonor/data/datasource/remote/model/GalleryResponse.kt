/*
 * Gson model: a kind, a list of gallery entries and a nullable more flag.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class GalleryResponse(
    @SerializedName("kind") val kind: String?,
    @SerializedName("list") val list: List<GalleryEntityResponse>,
    @SerializedName("more") val more: Boolean?
)
