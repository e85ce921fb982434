/*
 * Gson model of a list of RemoteDevice entries under the key list.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class RemoteDevicesResponse(
    @SerializedName("list") val list: List<RemoteDevice>?
)
