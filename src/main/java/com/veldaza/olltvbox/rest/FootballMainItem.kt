/*
 * Gson model for the football main-screen payload: an optional highlights block, a carousel of
 * items and five menu lists, each null when absent.
 */
package com.veldaza.olltvbox.rest

import com.veldaza.olltvbox.rest.entity.football.FootballItemEntity
import com.veldaza.olltvbox.rest.entity.football.FootballMenuEntity
import com.google.gson.annotations.SerializedName

class FootballMainItem {
    /**
     * The JSON key "highlights" fills bestMoments.
     */
    @SerializedName("highlights")
    var bestMoments: FootballBestEntity? = null
    var carousel: List<FootballItemEntity>? = null
    var clubs: List<FootballMenuEntity>? = null
    var nationalTeams: List<FootballMenuEntity>? = null
    var tournaments: List<FootballMenuEntity>? = null
    var womenTeams: List<FootballMenuEntity>? = null
    var youthTeams: List<FootballMenuEntity>? = null
}
