/*
 * Gson model holding a code and a timeout value, both nullable.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class AuthActivationOtpResponse(
    @SerializedName("code")
    val code: String?,
    @SerializedName("timeout")
    val timeout: Long?
)
