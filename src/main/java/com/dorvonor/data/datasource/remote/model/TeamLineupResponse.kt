/*
 * Gson model of a team's lineup: its formation text and its LineupResponse players.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class TeamLineupResponse(
    @SerializedName("formation") val formation: String?,
    @SerializedName("players") val players: List<LineupResponse>?
)
