/*
 * Gson model that wraps a single music list read from the items_block key.
 */
package com.veldaza.olltvbox.rest.entity.music

import com.google.gson.annotations.SerializedName

data class MusicBlock(
        @SerializedName("items_block") val musicBlock: MusicList
)
