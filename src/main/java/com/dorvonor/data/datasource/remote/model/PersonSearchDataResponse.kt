/*
 * Wraps the person entries that Gson reads from the list key.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class PersonSearchDataResponse(
    @SerializedName("list")
    val list: List<PersonResponse>
)
