package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Stored as JSON text in table_auth_info.provider.
 */
data class AuthInfoProvider(
    @SerializedName("alias") val alias: String?,
    @SerializedName("phone") val phone: String?
)
