/*
 * Describes an age option; isSelected is its only mutable field and starts false.
 */
package com.dorvonor.domain.model.profile

data class Age(
    val age: Int? = null,
    val alias: String? = null,
    val id: Int?,
    val title: String? = null,
    var isSelected: Boolean = false
)
