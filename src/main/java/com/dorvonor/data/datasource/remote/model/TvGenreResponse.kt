/*
 * Gson fills one genre's id and title from JSON; both non-null fields have defaults.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class TvGenreResponse (
    @SerializedName("id"  ) val id  : Int    = 0,
    @SerializedName("title") val title : String = ""
)
