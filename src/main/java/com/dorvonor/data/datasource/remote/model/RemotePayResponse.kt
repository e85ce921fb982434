/*
 * Gson model of a pay reply: a kind string and a nested payment object, which stays null if its
 * key is absent.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class RemotePayResponse(
    @SerializedName("kind")
    val kind: String?,
    @SerializedName("payment")
    val payment: RemotePaymentResponse?,
)
