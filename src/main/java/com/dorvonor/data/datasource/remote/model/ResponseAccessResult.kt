/*
 * Gson model of an access answer carrying only the server's message.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class ResponseAccessResult(
    @SerializedName("message") val message: String?
)
