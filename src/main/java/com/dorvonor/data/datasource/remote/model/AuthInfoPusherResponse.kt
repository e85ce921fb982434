/*
 * Gson model whose props stay an untyped JsonObject tree, unlike the string props in
 * AuthInfoPusher.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class AuthInfoPusherResponse(
    @SerializedName("props")
    val props: JsonObject?,
    @SerializedName("url")
    val url: String?
)
