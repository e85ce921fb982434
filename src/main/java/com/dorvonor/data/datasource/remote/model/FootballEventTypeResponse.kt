/*
 * Top-level event kinds; the same three strings name the fields of FootballEventPropsResponse.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

enum class FootballEventTypeResponse {
    @SerializedName("card") CARD,
    @SerializedName("goal") GOAL,
    @SerializedName("swap") SWAP,
}
