/*
 * Describes a VOD menu entry shown as a chip; it nests sub-menus in categories and marks the ivi
 * and amedia entries by an exact id match.
 */
package com.veldaza.olltvbox.rest.entity.vod

import com.veldaza.olltvbox.ChipsItem
import com.google.gson.annotations.SerializedName

data class VodMenuEntity(
    val id: String,
    val title: String,
    @SerializedName("type")
    val type_2: String,
    val genres: List<VodGenreItemEntity>,
    @SerializedName("has_submenu")
    val hasSubmenu: Int,
    val categories: List<VodMenuEntity>
) : ChipsItem() {
    override fun getChipsTitle(): String? {
        return title
    }

    val isIvi : Boolean get() {
        return id == "ivi"
    }

    val isAmedia : Boolean get() {
        return id == "amedia"
    }
}
