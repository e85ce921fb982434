/*
 * Gson model of a card: acq is an integer, while hash, mask and type are strings. All of them are
 * nullable.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class RemoteCard(
    @SerializedName("acq")
    val acq: Int?,
    @SerializedName("hash")
    val hash: String?,
    @SerializedName("mask")
    val mask: String?,
    @SerializedName("type")
    val type: String?,
)
