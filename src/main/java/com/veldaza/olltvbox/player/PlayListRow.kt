/*
 * Titled playlist of media items with a selection flag; its lateinit fields must be set before
 * they are read.
 */
package com.veldaza.olltvbox.player

import com.veldaza.olltvbox.rest.entity.common.MediaEntity

open class PlayListRow<T : MediaEntity> {

    lateinit var playListTitle: String
    var isSelected = false
    lateinit var playListItems: ArrayList<T>
}
