/*
 * Holds a season id and series number, neither of which may be null.
 */
package com.dorvonor.app.view.menu.model

data class EpisodeFindResult(
    val seasonId: Long,
    val seriesNum: Int,
)
