/*
 * Pairs a nullable Int id with a nullable title, both null by default.
 */
package com.dorvonor.domain.model.year

data class YearEntity(
    val id: Int? = null,
    val title: String? = null
)
