/*
 * Holds one offer's id, duration and price, all nullable; price is text.
 */
package com.dorvonor.domain.model.menu

data class OfferItemEntity (
    val id: Int? = null,
    val duration: Long? = null,
    val price: String? = null
)
