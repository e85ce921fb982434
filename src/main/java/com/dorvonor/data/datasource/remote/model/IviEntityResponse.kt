/*
 * Gson model of seven nullable fields read under their own names (id, session, iviuid,
 * app_version, key, k1 and k2); the domain IviEntity carries the same set.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class IviEntityResponse(
    @SerializedName("id") val id: Int?,
    @SerializedName("session") val session: String?,
    @SerializedName("iviuid") val iviuid: String?,
    @SerializedName("app_version") val app_version: Int?,
    @SerializedName("key") val key: String?,
    @SerializedName("k1") val k1: String?,
    @SerializedName("k2") val k2: String?
)
