/*
 * Gson model of an entry with id, title, description, the image, logo and logoSub strings, an
 * isTop flag and a nested tariff; RemotePromo carries one under subs.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class TrafficEntityResponse(
    @SerializedName("id") val id: Int?,
    @SerializedName("title") val title: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("image") val image: String?,
    @SerializedName("logo") val logo: String?,
    @SerializedName("logoSub") val logoSub: String?,
    @SerializedName("isTop") val isTop: Boolean?,
    @SerializedName("tariff") val tariff: TrafficItemEntityResponse?
)
