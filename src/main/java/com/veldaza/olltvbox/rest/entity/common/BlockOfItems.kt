/*
 * Holds a block tagged by block_id with its items kept as raw Gson JsonObject values, so their
 * fields are not fixed by this class. The companion holds block id strings that blockId can be
 * compared against.
 */
package com.veldaza.olltvbox.rest.entity.common

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class BlockOfItems(
    @SerializedName("block_id") val blockId: String,
    val items: List<JsonObject>
) {
    companion object {
        val ID_CHANNELS = "channels"
        val ID_RADIO = "radio"
        val ID_GENRES = "genres"
    }
}
