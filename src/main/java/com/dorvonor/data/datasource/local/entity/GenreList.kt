package com.dorvonor.data.datasource.local.entity

import com.google.gson.annotations.SerializedName

/**
 * Row of table_genres, read straight from the server's list.
 */
data class GenreList(
    @SerializedName("id") val id: Int,
    @SerializedName("title") val title: String?
)
