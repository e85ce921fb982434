/*
 * Immutable series record whose fields all default to null; subs optionally nests a SubsItemEntity
 * for that series.
 */
package com.dorvonor.domain.model.menu

data class SeriesEntity(
    val id: Long? = null,
    val title: String? = null,
    val number: Int? = null,
    val duration: Long? = null,
    val position: Long? = null,
    val image: String? = null,
    val subs: SubsItemEntity? = null
)
