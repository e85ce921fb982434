/*
 * Gson model of a token answer: the access and refresh pair under jwt, plus a message.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class JwtTokenResponse(
    @SerializedName("jwt") val jwt: RemoteJwtToken?,
    @SerializedName("message") val message: String?
)
