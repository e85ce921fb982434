package com.dorvonor.domain.model.profile

/**
 * All nullable, so an unset value stays distinct from false or zero.
 */
data class Parental(
    val ageRating: Int?,
    val protectPurchases: Boolean?,
    val pinSet: Boolean?
)
