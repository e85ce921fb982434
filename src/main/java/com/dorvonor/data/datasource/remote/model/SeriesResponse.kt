/*
 * Has the same shape as SeriesListResponse, but its list holds SeriesEntityResponse items, and
 * only the list is declared non-null.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class SeriesResponse(
    @SerializedName("kind")
    val kind: String?,
    @SerializedName("list")
    val list: List<SeriesEntityResponse>,
    @SerializedName("more")
    val more: Boolean?
)
