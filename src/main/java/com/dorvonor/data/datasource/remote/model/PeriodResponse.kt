/*
 * Gson model holding a period's start as a nullable Long.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class PeriodResponse(
    @SerializedName("start") val start: Long?
)
