/*
 * Holds tariff data; offer has no default, so every constructor call must pass it, even as null.
 */
package com.dorvonor.domain.model.menu

data class TrafficItemEntity(
    val id: Int? = null,
    val title: String? = null,
    val duration: Long? = null,
    val fakePrice: String? = null,
    val price: String? = null,
    val type: Int? = null,
    val offer: OfferItemEntity?,
)
