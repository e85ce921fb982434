/*
 * Wraps a nullable list of TvEpgResponse entries together with the object's kind and more values.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class TvEpgListResponse(
    @SerializedName("kind")
    val kind: String?,
    @SerializedName("list")
    val list: List<TvEpgResponse>?,
    @SerializedName("more")
    val more: Boolean?
)
