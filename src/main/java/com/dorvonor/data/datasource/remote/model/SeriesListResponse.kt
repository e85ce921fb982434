/*
 * Wraps a Gson-decoded list of SeriesListEntityResponse items together with nullable kind and more
 * values.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class SeriesListResponse(
    @SerializedName("kind")
    val kind: String?,
    @SerializedName("list")
    val list: List<SeriesListEntityResponse>,
    @SerializedName("more")
    val more: Boolean?
)
