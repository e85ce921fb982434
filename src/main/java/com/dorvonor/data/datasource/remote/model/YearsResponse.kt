/*
 * Gson result holding a list of YearsList items from the local entity package, a kind string and a
 * more flag; every field may be null.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName
import com.dorvonor.data.datasource.local.entity.YearsList

data class YearsResponse (
    @SerializedName("kind") val kind : String?,
    @SerializedName("list" ) val list : List<YearsList> ?,
    @SerializedName("more") val more : Boolean?
)
