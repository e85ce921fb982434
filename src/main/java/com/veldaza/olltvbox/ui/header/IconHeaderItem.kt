/*
 * Leanback header item that also carries an optional icon drawable resource id. ICON_NONE (-1)
 * means no icon, and it is what the two constructors without an icon assign.
 */
package com.veldaza.olltvbox.ui.header

import androidx.leanback.widget.HeaderItem

class IconHeaderItem : HeaderItem {
    var iconResId: Int = ICON_NONE

    constructor(name: String) : super(name){
        iconResId = ICON_NONE
    }

    constructor(id: Long, name: String) : super(id, name){
        iconResId = ICON_NONE
    }

    constructor(id: Long, name: String, iconResId: Int) : super(id, name){
        this.iconResId = iconResId
    }

    companion object {
        val ICON_NONE = -1
        private val TAG = IconHeaderItem::class.java.simpleName
    }
}
