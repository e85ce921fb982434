/*
 * Gson model of a promo: a Double discount, an expire value, a fixed flag, the promoted item, a
 * subscription under subs and a tariffs list.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class RemotePromo(
    @SerializedName("discount") val discount: Double?,
    @SerializedName("expire") val expire: Long?,
    @SerializedName("fixed") val fixed: Boolean?,
    @SerializedName("item") val item: ListEntityResponse?,
    @SerializedName("subs") val subs: TrafficEntityResponse?,
    @SerializedName("tariffs") val tariffs: List<TrafficItemEntityResponse>?
)
