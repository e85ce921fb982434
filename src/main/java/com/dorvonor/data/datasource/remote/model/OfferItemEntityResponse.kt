/*
 * Gson model of one offer: a nullable id, a duration as Long, and a price kept as text.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class OfferItemEntityResponse(
   @SerializedName("id")
   val id: Int?,
    @SerializedName("duration")
    val duration: Long?,
   @SerializedName("price")
   val price: String?,
)
