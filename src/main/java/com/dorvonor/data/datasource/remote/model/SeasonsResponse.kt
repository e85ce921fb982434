/*
 * Gson model of a season list; unlike its siblings, list is declared non-null.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class SeasonsResponse(
    @SerializedName("list") val list: List<SeasonResponse>
)
