/*
 * Gson model of one match that nests the live, round and teams models; FootballMatchesResponse and
 * FootballMatchCardResponse both wrap it.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class FootballMatchResponse(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("item") val item: Long? = null,
    @SerializedName("live") val live: FootballMatchLiveResponse? = null,
    @SerializedName("round") val round: FootballMatchRoundResponse? = null,
    @SerializedName("start") val start: Long? = null,
    @SerializedName("status") val status: Int? = null,
    @SerializedName("teams") val teams: FootballMatchTeamsResponse? = null,
    @SerializedName("subs") val subs: SubsEntityResponse?,
    @SerializedName("period") val period: PeriodResponse?
)
