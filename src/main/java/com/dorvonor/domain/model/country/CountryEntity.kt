/*
 * Holds a country id and title; both default to null when omitted.
 */
package com.dorvonor.domain.model.country

data class CountryEntity(
    val id: Int? = null,
    val title: String?= null
)
