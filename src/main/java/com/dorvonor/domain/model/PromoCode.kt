/*
 * Carries discount, expiry and fixed flag with linked menu entities.
 */
package com.dorvonor.domain.model

import com.dorvonor.domain.model.menu.ListEntity
import com.dorvonor.domain.model.menu.TrafficEntity
import com.dorvonor.domain.model.menu.TrafficItemEntity

/**
 * Only code is a var defaulting to null, so it can be assigned after construction.
 */
data class PromoCode(
    val discount: Double?,
    val expire: Long?,
    val fixed: Boolean?,
    val item: ListEntity?,
    val subs: TrafficEntity?,
    val tariffs: List<TrafficItemEntity>?,
    var code: String? = null
)
