/*
 * Has the same kind, list and more shape as TrafficResponse, but the list holds
 * TrafficItemEntityResponse entries.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class TrafficsListResponse(
    @SerializedName("kind")
    val kind: String?,
    @SerializedName("list")
    val list: List<TrafficItemEntityResponse>,
    @SerializedName("more")
    val more: Boolean?
)
