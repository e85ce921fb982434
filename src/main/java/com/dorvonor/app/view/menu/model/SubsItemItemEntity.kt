/*
 * Holds a subscription item whose own price can be overridden by an attached offer's price.
 */
package com.dorvonor.app.view.menu.model

import com.dorvonor.player.common.defIfNull

data class SubsItemItemEntity(val id: Int? = null,
                              val title: String? = null,
                              val duration: Long? = null,
                              val price: String? = null,
                              val type: Int? = null,
                              val tariff: Int? = null,
                              val offer: OfferItemItemEntity? = null) {
    /**
     * The offer's price is used when an offer exists and its price is non-null; otherwise the
     * item's own price is used, which may itself be null.
     */
    val priceWithOffer: String?
        get() = offer?.price ?: price

    /**
     * Only a ".00" suffix is stripped, so "150.00" gives 150. Any other fraction is truncated,
     * so "299.50" gives 299.
     */
    val priceWithOfferInt: Int
        get() = defIfNull(priceWithOffer, "0").replace(".00", "", true).toDouble().toInt()
}
