/*
 * Gson wrapper putting RemoteProfile under the key profile; null when absent.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class RemoteProfileResponse(
    @SerializedName("profile") val profile: RemoteProfile?
)
