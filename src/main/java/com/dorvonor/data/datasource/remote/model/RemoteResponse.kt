package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

/**
 * The server's envelope {"result": ...}; result is null when the key is absent.
 */
data class RemoteResponse<T>(
    @SerializedName("result") val result: T?
)
