/*
 * Gson model of one team's row in a table: the team plus its diff, drawn, lost, played, points and
 * won numbers, each a nullable Int.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class TableResponse(
    @SerializedName("diff") val diff: Int?,
    @SerializedName("drawn") val drawn: Int?,
    @SerializedName("lost") val lost: Int?,
    @SerializedName("played") val played: Int?,
    @SerializedName("points") val points: Int?,
    @SerializedName("team") val team: TeamsResponse?,
    @SerializedName("won") val won: Int?
)
