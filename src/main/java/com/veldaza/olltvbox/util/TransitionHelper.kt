/*
 * Keeps a show-all item and a genre list in one process-wide object, so one screen can store them
 * and another read them later; each value stays until it is overwritten or set to null.
 */
package com.veldaza.olltvbox.util

import com.veldaza.olltvbox.rest.entity.vod.VodMenuEntity
import com.veldaza.olltvbox.ui.showall.ShowAllItem

object TransitionHelper {
    /**
     * The renamed accessors keep the JVM signatures from clashing with the explicit
     * getShowAllItem, setShowAllItem and setCategoriesGenres below.
     */
    @get:JvmName("getShowAllItem_2") @set:JvmName("setShowAllItem_2")
    var showAllItem: ShowAllItem? = null
    @set:JvmName("setCategoriesGenres_2")
    var categoriesGenres: List<VodMenuEntity>? = null

    fun getShowAllItem() = showAllItem

    fun setShowAllItem(item: ShowAllItem?) {
        showAllItem = item
    }

    fun setCategoriesGenres(genres: List<VodMenuEntity>?) {
        categoriesGenres = genres
    }
}
