/*
 * Gson target pairing a series' episodes ("series") with its seasons; either stays null if absent.
 */
package com.veldaza.olltvbox.rest.entity.vod

import com.google.gson.annotations.SerializedName

class EpisodesList {

    @SerializedName("series")
    var episodes: List<Episode>? = null
        private set

    @SerializedName("seasons")
    var seasons: List<Season>? = null
}
