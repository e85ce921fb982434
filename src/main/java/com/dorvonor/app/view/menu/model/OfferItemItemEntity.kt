/*
 * Holds one offer's id, duration and price, all nullable.
 */
package com.dorvonor.app.view.menu.model

data class OfferItemItemEntity(val id: Int? = null,
                               val duration: Long? = null,
                               val price: String? = null)
