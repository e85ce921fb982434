/*
 * Gson standings model; the JSON "list" key fills the standings property.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class FootballStandingsResponse(
    @SerializedName("kind") val kind: String? = null,
    @SerializedName("list") val standings: List<TableResponse>? = null
)
