/*
 * Gson model of parental settings: age rating, purchase protection as an Int, and whether a PIN is
 * set.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class RemoteParental(
    @SerializedName("ageRating") val ageRating: Int?,
    @SerializedName("protectPurchases") val protectPurchases: Int?,
    @SerializedName("pinSet") val pinSet: Boolean?
)
