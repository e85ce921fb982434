/*
 * Gson model of a detail reply: one required non-null item, plus optional kind and more fields.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class DetailResponse(
    @SerializedName("kind") val kind: String?,
    @SerializedName("item") val item: DetailEntityResponse,
    @SerializedName("more") val more: Boolean?,
)
