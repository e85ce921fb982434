/*
 * Base holder for a price and discount, both kept as nullable strings.
 */
package com.veldaza.olltvbox.rest.entity

open class PriceEntity {
    var discount: String? = null
    var price: String? = null
}
