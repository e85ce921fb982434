/*
 * Gson model combining a kind string with nullable RemoteJwtToken and AuthActivationOtpResponse
 * parts.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class AuthOtpResponse(
    @SerializedName("kind")
    val kind: String?,
    @SerializedName("jwt")
    val jwt: RemoteJwtToken?,
    @SerializedName("otp")
    val otp: AuthActivationOtpResponse?
)
