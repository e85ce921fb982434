/*
 * Gson fills this genre listing, reusing the local GenreList entity type for items instead of
 * GenreResponse.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName
import com.dorvonor.data.datasource.local.entity.GenreList

data class GenresResponse(
    @SerializedName("kind")
    val kind: String?,
    @SerializedName("list")
    val list: List<GenreList>?,
    @SerializedName("more")
    val more: Boolean?,
)
