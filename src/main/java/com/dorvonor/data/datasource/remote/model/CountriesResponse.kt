/*
 * Holds a country list payload whose list entries parse straight into the local CountryList entity
 * rather than a response model.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName
import com.dorvonor.data.datasource.local.entity.CountryList

data class CountriesResponse(
    @SerializedName("kind") val kind: String?,
    @SerializedName("list") val list: List<CountryList>?,
    @SerializedName("more") val more: Boolean?,
)
