/*
 * Gson model for a highlights payload; a missing "list" stays null.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class FootballHighlightsResponse(
    @SerializedName("list") val list: List<FootballHighlightResponse>? = null
)
