/*
 * Gson model pairing the home and away teams of a match, each nullable.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class FootballMatchTeamsResponse(
    @SerializedName("away") val away: TeamsResponse? = null,
    @SerializedName("home") val home: TeamsResponse? = null
)
