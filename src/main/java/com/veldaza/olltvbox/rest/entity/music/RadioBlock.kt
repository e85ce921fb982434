/*
 * Gson model of a radio block that holds station items and a separate types list, both made of
 * RadioItemEntity.
 */
package com.veldaza.olltvbox.rest.entity.music

import com.google.gson.annotations.SerializedName

data class RadioBlock(
        @SerializedName("block_id") val blockId: String,
        val items: ArrayList<RadioItemEntity>,
        val types: ArrayList<RadioItemEntity>
)
