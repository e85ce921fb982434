/*
 * Holds a channel list payload: the "list" array is parsed into ChannelsListEntityResponse items,
 * alongside kind and more.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class ChannelsListResponse(
    @SerializedName("kind") val kind: String?,
    @SerializedName("list") val list: List<ChannelsListEntityResponse>,
    @SerializedName("more") val more: Boolean?,
)
