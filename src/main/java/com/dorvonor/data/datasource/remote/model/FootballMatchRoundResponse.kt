/*
 * Gson model of a match round: its id, title and tournament id, all nullable.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class FootballMatchRoundResponse(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("tournament") val tournament: Long? = null
)
