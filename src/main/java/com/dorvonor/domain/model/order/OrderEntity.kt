/*
 * Holds an order's identifier and title, both optional and null by default.
 */
package com.dorvonor.domain.model.order

data class OrderEntity(
    val id: String? = null,
    val title: String? = null
)
