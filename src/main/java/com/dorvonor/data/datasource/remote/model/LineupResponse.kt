/*
 * Gson maps each lineup entry here; JSON key person fills player, and all fields default to null.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class LineupResponse(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("number") val number: Int? = null,
    @SerializedName("person") val player: PlayerResponse? = null,
    @SerializedName("position") val position: Int? = null
)
