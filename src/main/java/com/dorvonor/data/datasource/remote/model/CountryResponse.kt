/*
 * Holds one country as an id and title pair, both nullable.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class CountryResponse(
    @SerializedName("id") val id: Int?,
    @SerializedName("title") val title: String?
)
