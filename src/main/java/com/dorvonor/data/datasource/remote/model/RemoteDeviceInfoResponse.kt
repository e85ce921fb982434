/*
 * Gson model of a device answer carrying only the server's message.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class RemoteDeviceInfoResponse(
    @SerializedName("message") val message: String?
)
