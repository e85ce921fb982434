/*
 * Gson model of a device: a nullable Long id and a model string.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class RemoteDevice(
    @SerializedName("id")
    val id: Long?,
    @SerializedName("model")
    val model: String?,
)
