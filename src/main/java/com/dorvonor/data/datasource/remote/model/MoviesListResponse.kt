/*
 * Gson fills this from one movie-list page: kind, the entries and a more flag. Only list is
 * declared non-nullable.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class MoviesListResponse(
    @SerializedName("kind")
    val kind: String?,
    @SerializedName("list")
    val list: List<MovieListEntityResponse>,
    @SerializedName("more")
    val more: Boolean?
)
