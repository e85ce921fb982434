/*
 * Gson model of optional event details: card and goal reuse the subtype enum, while swap is a
 * plain Long.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class FootballEventPropsResponse(
    @SerializedName("card") val card: FootballEventSubTypeResponse? = null,
    @SerializedName("goal") val goal: FootballEventSubTypeResponse? = null,
    @SerializedName("swap") val swap: Long? = null,
)
