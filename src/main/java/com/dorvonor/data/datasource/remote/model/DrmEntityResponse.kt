/*
 * Gson model of a DRM entry: its token and its type.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class DrmEntityResponse(
    @SerializedName("token") val token: String?,
    @SerializedName("type") val type: String?
)
