/*
 * Gson model of a subscription: id, title, duration, price as a string, Int type and tariff codes,
 * and an offer entry; RemoteSub and SeriesEntityResponse nest it.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class SubsEntityResponse(
    @SerializedName("id") val id: Int?,
    @SerializedName("title") val title: String?,
    @SerializedName("duration") val duration: Long?,
    @SerializedName("price") val price: String?,
    @SerializedName("type") val type: Int?,
    @SerializedName("tariff") val tariff: Int?,
    @SerializedName("offer") val offer: OfferItemEntityResponse?
)
