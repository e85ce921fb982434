/*
 * Mutable holder of a nullable season list; it has no default, so callers must pass one
 * explicitly.
 */
package com.dorvonor.domain.model.menu

data class SeasonEntityList(
    var list: List<SeasonEntity>?
)
