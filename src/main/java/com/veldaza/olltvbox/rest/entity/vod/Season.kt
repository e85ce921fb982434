/*
 * Season entry parsed by Gson, whose JSON "series" array maps to episodes; it appears as a chip of
 * SEASON card type, labelled with its title.
 */
package com.veldaza.olltvbox.rest.entity.vod

import com.veldaza.olltvbox.ChipsItem
import com.veldaza.olltvbox.rest.entity.common.CardType
import com.google.gson.annotations.SerializedName

class Season : ChipsItem() {
    @SerializedName("title")
    var title: String? = null
    @SerializedName("series")
    var episodes: MutableList<Episode>? = null

    override val type: CardType get() {
        return CardType.SEASON
    }

    override fun getChipsTitle(): String? {
        return title
    }
}
