/*
 * Gson model of a user profile with balance kept as a string. The JSON keys firstname and lastname
 * map onto firstName and lastName, the only renamed fields.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class RemoteProfile(
    @SerializedName("account") val account: String?,
    @SerializedName("balance") val balance: String?,
    @SerializedName("email") val email: String?,
    @SerializedName("image") val image: String?,
    @SerializedName("phone") val phone: String?,
    @SerializedName("firstname") val firstName: String?,
    @SerializedName("lastname") val lastName: String?
)
