/*
 * Holds a kind value and a nullable list of TvChannelResponse entries decoded by Gson.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class TvChannelsListResponse(
    @SerializedName("kind")
    val kind: String?,
    @SerializedName("list")
    val list: List<TvChannelResponse>?
)
