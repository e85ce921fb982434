/*
 * Gson model of one person with id, image, first and last name, and occupation as an integer.
 * Every field is nullable, so a missing key stays null.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class PersonResponse(
    @SerializedName("id")
    val id: Int?,
    @SerializedName("image")
    val image: String?,
    @SerializedName("firstname")
    val firstname: String?,
    @SerializedName("lastname")
    val lastname: String?,
    @SerializedName("occupation")
    val occupation: Int?
)
