/*
 * Holds one entry's data in fields that are all nullable and default to null.
 */
package com.dorvonor.app.view.menu.model

data class EpgItemItemEntity(
	val id: Int? = null,
	val title: String? = null,
	val start: Long? = null,
	val stop: Long? = null,
	val catalog: Int? = null,
	val description: String? = null,
	val subtitle: String? = null,
	val dvr: Boolean? = null
)
