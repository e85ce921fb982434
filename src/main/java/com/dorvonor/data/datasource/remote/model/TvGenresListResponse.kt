/*
 * Wraps a list of genre objects with a kind string; Gson leaves absent keys null.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class TvGenresListResponse (
    @SerializedName("kind") val kind : String?,
    @SerializedName("list"  ) val list  : List<TvGenreResponse> ?
)
