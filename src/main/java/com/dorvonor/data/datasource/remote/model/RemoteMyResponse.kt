/*
 * Gson model of a reply with a kind string and a message string, either of which may be null.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class RemoteMyResponse(
    @SerializedName("kind")
    val kind: String?,
    @SerializedName("message")
    val message: String?
)
