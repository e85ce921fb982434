/*
 * Describes one row of VOD items on a menu screen; rows sort ascending by orderNumber.
 */
package com.veldaza.olltvbox.rest.entity.vod

import com.veldaza.olltvbox.rest.entity.common.CardType

data class VodMenuRowEntity(
    val id: String,
    val type: String,
    val restId: String,
    val hasMore: Boolean,
    val title: String,
    val items: List<VodItemEntity>,
    var showAllCardType: CardType,
    val genres: List<VodGenreItemEntity>?,
    var orderNumber: Int = 0
) : Comparable<VodMenuRowEntity> {

    override fun compareTo(other: VodMenuRowEntity): Int {
        // Subtraction: orders 3 and 1 give 2, so row 1 sorts first; equal orders give 0.
        return orderNumber - other.orderNumber
    }
}
