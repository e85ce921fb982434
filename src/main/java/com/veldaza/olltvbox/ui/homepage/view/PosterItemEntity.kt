/*
 * Holds one poster card's data as Gson fills it from JSON; unannotated fields match keys by their
 * own names, and each field stays null when its key is absent.
 */
package com.veldaza.olltvbox.ui.homepage.view

import com.veldaza.olltvbox.rest.entity.common.CardEntity
import com.veldaza.olltvbox.rest.entity.common.CardType
import com.google.gson.annotations.SerializedName

import java.util.ArrayList
import java.util.HashMap

class PosterItemEntity : CardEntity {
    @SerializedName("img")
    var poster: String? = null
    var title: String? = null
    var hd: Int? = null
    var countries: ArrayList<String>? = null
    var age: Int? = null
    var year: Int? = null
    var tags: HashMap<String, String>? = null
    var subtitle: String? = null
    var id: String? = null
    @SerializedName("is_favorite")
    var isFavorite: Int? = null

    @SerializedName("under_parental_protect")
    var isUnderParentalProtect: Int? = null

    /**
     * Fixed in the class, so every instance reports the poster card type.
     */
    override val type get() = CardType.POSTER
}
