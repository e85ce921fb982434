/*
 * Gson wrapper for a match list, declared non-null without a default.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class FootballMatchesResponse(
    @SerializedName("list") val list: List<FootballMatchResponse>
)
