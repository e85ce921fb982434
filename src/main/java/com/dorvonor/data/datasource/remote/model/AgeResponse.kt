/*
 * Gson model of an age entry: its age number, alias, id and title, each nullable.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class AgeResponse(
    @SerializedName("age") val age: Int?,
    @SerializedName("alias") val alias: String?,
    @SerializedName("id") val id: Int?,
    @SerializedName("title") val title: String?
)
