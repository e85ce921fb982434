/*
 * Gson model of one music block, holding its ids, titles, counts and a page of items.
 */
package com.veldaza.olltvbox.rest.entity.music

import com.google.gson.annotations.SerializedName

data class MusicList(
        @SerializedName("block_id") val blockId: String,
        @SerializedName("block_title") val blockTitle: String,
        @SerializedName("block_type") val blockType: String,
        @SerializedName("items_number") val itemsNumber: Int,
        @SerializedName("total_number") val totalNumber: Int,
        val items: ArrayList<MusicItemEntity>,
        val hasMore: Int
) {
    /**
     * The server sends hasMore as an integer, and only 1 counts as true, so 0 and 2 both give
     * false.
     */
    fun hasMore() = hasMore == 1

    /**
     * A collection block is recognised only by this exact block id.
     */
    fun isCollection() = blockId == "music_collections"
}
