/*
 * Pairs a group name with its list of table rows, and either one may be null.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class StandingsResponse(
    @SerializedName("group")
    val group: String? = null,
    @SerializedName("table")
    val table: List<TableResponse>? = null
)
