/*
 * Holds one page of VOD items with the server's item, total and limit counts. The hasMore flag
 * arrives as a string.
 */
package com.veldaza.olltvbox.rest.entity.common

import com.veldaza.olltvbox.rest.entity.vod.VodItemEntity
import com.google.gson.annotations.SerializedName

data class ItemBlockEntity(
    val hasMore: String,
    @SerializedName("items_number") val itemsNumber: Int,
    @SerializedName("total_number") val totalNumber: Int,
    val limit: Int,
    val items: List<VodItemEntity>
) {
    /**
     * Only the exact strings "1" and "true" give true. "0", "false", "TRUE" or any other text
     * gives false.
     */
    fun hasMore() = hasMore == "1" || hasMore == "true"
}
