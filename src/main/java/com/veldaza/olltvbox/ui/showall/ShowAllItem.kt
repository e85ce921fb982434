/*
 * Card data for a show-all entry. It carries a button title, a screen title and whatever the
 * target screen needs: a content id and type, a preloaded item list, a restContentId or a football
 * menu entity. Each of the four constructors fills a different subset of these and sets the
 * remaining vals to null. hasMore starts false in every constructor. The card type reported
 * through CardEntity is read from showAllCardType.
 */
package com.veldaza.olltvbox.ui.showall

import com.veldaza.olltvbox.rest.entity.common.CardEntity
import com.veldaza.olltvbox.rest.entity.common.CardType
import com.veldaza.olltvbox.rest.entity.football.FootballMenuEntity

class ShowAllItem : CardEntity {

    val buttonTitle: String
    val fragmentTitle: String
    /**
     * Null when built by the third or fourth constructor, which take only items.
     */
    val contentId: String?
    val contentType: String?
    val items: List<Any>?
    var hasMore: Boolean
    /**
     * Only the second constructor sets this; every other constructor leaves it null.
     */
    val restContentId: String?
    var showAllCardType: CardType = CardType.NONE
    /**
     * Only the fourth constructor sets this; otherwise it stays null.
     */
    var footballMenuEntity: FootballMenuEntity? = null

    constructor(
            showAllCardType: CardType,
            buttonTitle: String,
            fragmentTitle: String,
            contentType: String?,
            contentId: String?
    ) {
        this.showAllCardType = showAllCardType
        this.buttonTitle = buttonTitle
        this.fragmentTitle = fragmentTitle
        this.contentType = contentType
        this.contentId = contentId
        this.items = null
        // Every constructor starts hasMore as false, and because it is a var, callers can change
        // it after construction.
        this.hasMore = false
        this.restContentId = null
    }

    constructor(
            showAllCardType: CardType,
            buttonTitle: String,
            fragmentTitle: String,
            contentType: String?,
            restContentId: String?,
            contentId: String?,
            items: List<Any>
    ) {
        this.showAllCardType = showAllCardType
        this.buttonTitle = buttonTitle
        this.fragmentTitle = fragmentTitle
        this.contentType = contentType
        this.contentId = contentId
        this.items = items
        this.hasMore = false
        this.restContentId = restContentId
    }

    constructor(
            showAllCardType: CardType,
            buttonTitle: String,
            fragmentTitle: String,
            items: List<Any>
    ) {
        this.showAllCardType = showAllCardType
        this.buttonTitle = buttonTitle
        this.fragmentTitle = fragmentTitle
        this.contentType = null
        this.contentId = null
        this.items = items
        this.hasMore = false
        this.restContentId = null
    }

    constructor(
        showAllCardType: CardType,
        buttonTitle: String,
        fragmentTitle: String,
        items: List<Any>,
        footballMenuEntity: FootballMenuEntity
    ) {
        this.showAllCardType = showAllCardType
        this.buttonTitle = buttonTitle
        this.fragmentTitle = fragmentTitle
        this.contentType = null
        this.contentId = null
        this.items = items
        this.hasMore = false
        this.footballMenuEntity = footballMenuEntity
        this.restContentId = null
    }

    /**
     * Computed on each read, so it follows any later change to showAllCardType. The NONE default
     * is always overwritten, because every constructor assigns showAllCardType.
     */
    override val type: CardType
        get() = showAllCardType

}
