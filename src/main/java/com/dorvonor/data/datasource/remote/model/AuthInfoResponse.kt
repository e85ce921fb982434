/*
 * Gson model of id, provider and pusher; provider shares its type with the local AuthInfo row.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class AuthInfoResponse(
    @SerializedName("id") val id: Long?,
    @SerializedName("provider") val provider: AuthInfoProvider?,
    @SerializedName("pusher") val pusher: AuthInfoPusherResponse?
)
