/*
 * Gson model of a remote list reply; only list is typed non-null, while kind and more may be null.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class ListResponse(
    @SerializedName("kind")
    val kind: String?,
    @SerializedName("list")
    val list: List<ListEntityResponse>,
    @SerializedName("more")
    val more: Boolean?
)
