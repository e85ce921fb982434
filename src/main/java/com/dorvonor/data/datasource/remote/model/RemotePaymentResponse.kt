/*
 * Gson model of the nested payment, holding an integer id and an integer status, both nullable.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class RemotePaymentResponse(
    @SerializedName("id")
    val id: Int?,
    @SerializedName("status")
    val status: Int?,
)
