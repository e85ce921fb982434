/*
 * Gson model of a match's live state, read from the "live" field of FootballMatchResponse.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Each field is nullable, so an absent key leaves it null.
 */
data class FootballMatchLiveResponse(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("start") val start: Long? = null,
    @SerializedName("status") val status: Int? = null,
    @SerializedName("stop") val stop: Long? = null,
    @SerializedName("type") val type: Int? = null
)
