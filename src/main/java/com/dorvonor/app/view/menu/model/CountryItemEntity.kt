/*
 * Immutable country entry whose id and title both default to null.
 */
package com.dorvonor.app.view.menu.model

data class CountryItemEntity(val id: Int? = null, val title: String? = null)
