package com.veldaza.olltvbox.util

import com.veldaza.olltvbox.rest.entity.vod.VodMenuEntity
import com.veldaza.olltvbox.ui.showall.ShowAllItem

/**
 * Process-wide holder whose values persist until overwritten and vanish when the process restarts.
 */
object TransitionHelper {
    var showAllItem: ShowAllItem? = null
    var categoriesGenres: List<VodMenuEntity>? = null
}
