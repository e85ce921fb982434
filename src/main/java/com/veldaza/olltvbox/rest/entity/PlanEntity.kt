/*
 * Extends a price and discount with a duration, nested tariff prices keyed by string, an active
 * flag and a crossed-out price.
 */
package com.veldaza.olltvbox.rest.entity

import java.util.HashMap

class PlanEntity : PriceEntity() {
    var duration: Int = 0
    var tariffs: HashMap<String, PriceEntity>? = null
    var active: Boolean? = null
    var crossedOutPrice: String? = null
}
