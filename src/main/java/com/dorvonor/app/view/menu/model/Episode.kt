/*
 * Holds an episode's id and season, either of which may be null.
 */
package com.dorvonor.app.view.menu.model

data class Episode(
    val id: Long?,
    val season: Long?
)
