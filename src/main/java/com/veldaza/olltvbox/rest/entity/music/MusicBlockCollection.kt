/*
 * Gson model for an items_block array that exposes only the array's first list.
 */
package com.veldaza.olltvbox.rest.entity.music

import com.google.gson.annotations.SerializedName

data class MusicBlockCollection(
        @SerializedName("items_block") private val musicBlockList: List<MusicList>
) {
    /**
     * Returns null for an empty array instead of failing on index zero.
     */
    fun getBlock(): MusicList? =
            if (musicBlockList.isNotEmpty()) musicBlockList[0] else null
}
