/*
 * Wrapper for the list key; the list itself defaults to null.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class FootballEventsResponse(
    @SerializedName("list") val list: List<FootballEventResponse>? = null,
)
