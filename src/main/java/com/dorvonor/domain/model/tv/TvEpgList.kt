/*
 * Holds guide entries and a more flag; both may be null.
 */
package com.dorvonor.domain.model.tv

data class TvEpgList(
    var list: ArrayList<TvEpg>? = null,
    var more: Boolean? = null,
)
