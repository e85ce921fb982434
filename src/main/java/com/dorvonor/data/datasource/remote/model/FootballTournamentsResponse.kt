/*
 * Gson wrapper for the "list" array of tournaments, possibly null.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class FootballTournamentsResponse(
    @SerializedName("list") val list: List<FootballTournamentResponse>? = null
)
