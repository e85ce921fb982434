/*
 * Card and goal subtypes; Gson maps each JSON string to a constant through its SerializedName, not
 * the Kotlin name.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

enum class FootballEventSubTypeResponse {
    @SerializedName("yellow") YELLOW,
    @SerializedName("red") RED,
    @SerializedName("yellowRed") YELLOW_RED,
    @SerializedName("penalty") PENALTY,
    @SerializedName("owngoal") OWN_GOAL,
}
