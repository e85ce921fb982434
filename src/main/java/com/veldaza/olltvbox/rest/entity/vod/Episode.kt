/*
 * Holds one series episode parsed by Gson from the JSON keys named below. It acts as a card whose
 * type comes from cardType, and it extends FavorControlEntity.
 */
package com.veldaza.olltvbox.rest.entity.vod

import com.veldaza.olltvbox.rest.entity.common.CardEntity
import com.veldaza.olltvbox.rest.entity.common.CardType
import com.veldaza.olltvbox.rest.entity.common.FavorControlEntity
import com.google.gson.annotations.SerializedName

class Episode : FavorControlEntity(), CardEntity {

    /**
     * Only Gson, through reflection, or this class can set id, because its setter is private.
     */
    @SerializedName("series_id")
    var id: String? = null
        private set

    @SerializedName("title")
    var seriesTitle: String? = null

    @SerializedName("series_poster")
    var seriesPoster: String? = null

    @SerializedName("view_percentage")
    var viewPercentage: String? = null

    /**
     * Falls back to NONE while cardType is unset, so type is never null.
     */
    override val type: CardType
        get() = cardType ?: CardType.NONE

    /**
     * Stays null unless the JSON has a "cardType" key or a caller sets it.
     */
    var cardType: CardType? = null
}
