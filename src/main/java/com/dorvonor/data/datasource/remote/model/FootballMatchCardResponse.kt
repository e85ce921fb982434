/*
 * Gson wrapper for a match card, carrying one optional match.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class FootballMatchCardResponse(
    @SerializedName("match") val match: FootballMatchResponse? = null
)
