/*
 * Gson model of a subscription entry: expire, id, the subscription details under subs, and a
 * subState flag.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class RemoteSub(
    @SerializedName("expire") val expire: Long?,
    @SerializedName("id") val id: Int?,
    @SerializedName("subs") val subs: SubsEntityResponse?,
    @SerializedName("subState") val subState: Boolean?
)
