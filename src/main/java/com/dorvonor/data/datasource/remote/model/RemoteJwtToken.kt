/*
 * Gson model of the access and refresh token strings nested in JwtTokenResponse.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class RemoteJwtToken(
    @SerializedName("access") val access: String?,
    @SerializedName("refresh") val refresh: String?
)
