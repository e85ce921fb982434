/*
 * Gson wrapper whose single "lineups" object nests both teams' lineups, nullable.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class FootballLineupsResponse(
    @SerializedName("lineups") val lineups: FootballLineupResponse? = null
)
