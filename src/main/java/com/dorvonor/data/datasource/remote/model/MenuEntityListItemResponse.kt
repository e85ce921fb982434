/*
 * Gson data model for one menu list entry: ids, title, poster URL, route string and numeric codes.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

/**
 * The type and view codes stay raw Ints here. A missing key yields null rather than 0.
 */
data class MenuEntityListItemResponse(

    @field:SerializedName("id")
    val id: Int?,

    @field:SerializedName("inFooter")
    val inFooter: Boolean?,

    @field:SerializedName("posterUrl")
    val posterUrl: String?,

    @field:SerializedName("programmedListId")
    val programmedListId: Int?,

    @field:SerializedName("routeToAll")
    val routeToAll: String?,

    @field:SerializedName("title")
    val title: String?,

    @field:SerializedName("type")
    val type: Int?,

    @field:SerializedName("view")
    val view: Int?
)
