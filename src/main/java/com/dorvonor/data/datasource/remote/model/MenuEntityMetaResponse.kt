/*
 * Gson data model holding a menu's description, keywords and title strings.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

data class MenuEntityMetaResponse(

    @field:SerializedName("description")
    val description: String?,

    @field:SerializedName("keywords")
    val keywords: String?,

    @field:SerializedName("title")
    val title: String?
)
