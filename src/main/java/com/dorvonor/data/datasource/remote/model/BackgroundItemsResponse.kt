/*
 * Gson model wrapping one BackgroundResponse page; Gson skips Kotlin null checks, so page can
 * still be null.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class BackgroundItemsResponse(
    @SerializedName("kind")
    val kind: String?,
    @SerializedName("page")
    val page: BackgroundResponse,
    @SerializedName("more")
    val more: Boolean?
)
