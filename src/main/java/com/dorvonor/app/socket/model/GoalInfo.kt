/*
 * Holds one goal's socket payload as nullable strings: both sides' scores and team ids, the
 * scoring team id and two author values, all filled by Gson. The scoring-team id is checked
 * against the two side ids, while matchId comes from FootballEvent.
 */
package com.dorvonor.app.socket.model

import com.google.gson.annotations.SerializedName

class GoalInfo : FootballEvent() {

    /**
     * Scores are kept as received strings; parse them before doing arithmetic.
     */
    @SerializedName("home_team_scored")
    var homeTeamScore: String? = null

    @SerializedName("away_team_scored")
    var awayTeamScore: String? = null

    @SerializedName("home_team_id")
    var homeTeamId: String? = null

    @SerializedName("away_team_id")
    var awayTeamId: String? = null

    /**
     * Compare with homeTeamId or awayTeamId to tell which side scored.
     */
    @SerializedName("scored_team_id")
    var scoredTeamId: String? = null
    /**
     * With no SerializedName, Gson reads these from keys equal to the property names unless its
     * naming policy is changed.
     */
    var authorRu: String? = null
    var authorUa: String? = null


    override fun toString(): String {
        // Lists matchId itself, because the base class contributes only the default class@hash
        // text.
        return "GoalInfo{" +
                "matchId='" + matchId + '\''.toString() +
                "mHomeTeamScore='" + homeTeamScore + '\''.toString() +
                ", mAwayTeamScore='" + awayTeamScore + '\''.toString() +
                ", mHomeTeamId='" + homeTeamId + '\''.toString() +
                ", mAwayTeamId='" + awayTeamId + '\''.toString() +
                ", mScoredTeamId='" + scoredTeamId + '\''.toString() +
                ", mAuthorRu='" + authorRu + '\''.toString() +
                ", mAuthorUa='" + authorUa + '\''.toString() +
                "} " + super.toString()
    }
}
