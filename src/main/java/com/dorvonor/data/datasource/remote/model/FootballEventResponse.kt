/*
 * Gson model of one football event, tying a type enum and its props to a team and player.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class FootballEventResponse(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("minute") val minute: Int? = null,
    @SerializedName("type") val type: FootballEventTypeResponse? = null,
    @SerializedName("props") val props: FootballEventPropsResponse? = null,
    @SerializedName("team") val team: Long? = null,
    @SerializedName("person") val person: PlayerResponse? = null,
)
