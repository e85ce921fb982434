/*
 * Immutable record whose fields all default to null; price is held as a String, not a number, and
 * offer optionally nests an OfferItemEntity.
 */
package com.dorvonor.domain.model.menu

data class SubsItemEntity(
    val id: Int? = null,
    val title: String? = null,
    val duration: Long? = null,
    val price: String? = null,
    val type: Int? = null,
    val tariff: Int? = null,
    val offer: OfferItemEntity? = null
)
