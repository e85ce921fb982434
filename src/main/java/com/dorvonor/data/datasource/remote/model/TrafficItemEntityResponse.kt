/*
 * Gson maps one traffic item's JSON keys onto these properties through SerializedName.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a key missing from the JSON yields null, and offer nests its own
 * response type.
 */
data class TrafficItemEntityResponse(
    @SerializedName("id")
    val id: Int?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("duration")
    val duration: Long?,
    @SerializedName("fakePrice")
    val fakePrice: String?,
    @SerializedName("price")
    val price: String?,
    @SerializedName("type")
    val type: Int?,
    @SerializedName("offer")
    val offer: OfferItemEntityResponse?
)
