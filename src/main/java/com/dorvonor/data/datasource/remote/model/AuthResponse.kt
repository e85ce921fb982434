/*
 * Gson wrapper putting AuthInfoResponse under the key info; null when absent.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class AuthResponse(
    @SerializedName("info") val info: AuthInfoResponse?
)
