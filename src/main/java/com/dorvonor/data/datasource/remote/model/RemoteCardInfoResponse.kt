/*
 * Gson model of a card answer carrying only the server's message.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class RemoteCardInfoResponse(
    @SerializedName("message") val message: String?
)
