/*
 * Plain holder for football highlights and matches; both lists stay null until they are assigned.
 */
package com.veldaza.olltvbox.rest

import com.veldaza.olltvbox.player.FootballHighlightEntity
import com.veldaza.olltvbox.rest.entity.football.FootballItemEntity

class FootballBestEntity {
    var highlights: List<FootballHighlightEntity>? = null
    var matches: List<FootballItemEntity>? = null
}
