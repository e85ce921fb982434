/*
 * Holds one menu entry parsed by Gson; MenuResponse stores these as the values of its string-keyed
 * menu map.
 */
package com.dorvonor.data.datasource.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Gson fills the untyped props map with its default types: nested objects come back as maps and
 * every JSON number as Double, so a value of 3 reads as 3.0.
 */
data class MenuEntityResponse(
    @SerializedName("exact")
    val exact: Boolean?,
    @SerializedName("inFooter")
    val inFooter: Boolean?,
    @SerializedName("inMenu")
    val inMenu: Boolean?,
    @SerializedName("lists")
    val lists: List<MenuEntityListItemResponse>?,
    @SerializedName("meta")
    val meta: MenuEntityMetaResponse?,
    @SerializedName("order")
    val order: Int?,
    @SerializedName("positionInMenu")
    val positionInMenu: String?,
    @SerializedName("props")
    val props: Map<String, Any?>?,
    @SerializedName("route")
    val route: String?,
    @SerializedName("showTitle")
    val showTitle: Boolean?,
    @SerializedName("strict")
    val strict: Boolean?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("view")
    val view: String?,
    @SerializedName("welcome")
    val welcome: Int?
)
