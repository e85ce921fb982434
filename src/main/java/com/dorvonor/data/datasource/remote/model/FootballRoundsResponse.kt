/*
 * Gson wrapper for the "list" array of rounds, possibly null.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class FootballRoundsResponse(
    @SerializedName("list") val list: List<FootballRoundResponse>? = null
)
