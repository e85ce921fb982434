/*
 * Gson model of the statistics fields host, interval, port and uniqid, matching the domain
 * VaEntity.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class VaEntityResponse(
    @SerializedName("host") val host: String?,
    @SerializedName("interval") val interval: Int?,
    @SerializedName("port") val port: Int?,
    @SerializedName("uniqid") val uniqid: String?
)
