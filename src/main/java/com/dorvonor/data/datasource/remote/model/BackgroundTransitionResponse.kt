/*
 * Gson model of transition settings: an auto flag and a time value.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class BackgroundTransitionResponse(
    @SerializedName("auto")
    val auto: Boolean?,
    @SerializedName("time")
    val time: Long?
)
