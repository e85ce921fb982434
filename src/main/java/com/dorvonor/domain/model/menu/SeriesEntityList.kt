/*
 * Mutable series list plus hasMore and page fields, which default to false and zero when omitted.
 */
package com.dorvonor.domain.model.menu

data class SeriesEntityList(
    var list: List<SeriesEntity>?,
    var hasMore: Boolean = false,
    var page: Int = 0
)
