/*
 * Pairs an optional id with an optional person list, both defaulting to null.
 */
package com.dorvonor.app.view.menu.model

data class DetailItemPersonsEntity(
	val id: Long? = null,
	val persons: List<PersonItemEntity>? = null
)
