/*
 * Gson model holding home and away lineups; either side stays null when missing.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class FootballLineupResponse(
    @SerializedName("away") val away: TeamLineupResponse? = null,
    @SerializedName("home") val home: TeamLineupResponse? = null
)
