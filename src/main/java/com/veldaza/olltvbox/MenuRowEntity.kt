/*
 * Groups a menu row's cards with a more-items flag, optional type and category strings, and a card
 * type.
 */
package com.veldaza.olltvbox

import com.veldaza.olltvbox.rest.entity.common.CardEntity
import com.veldaza.olltvbox.rest.entity.common.CardType

import java.util.ArrayList

/**
 * Every field is mutable and has a default, so an empty row needs no arguments.
 */
data class MenuRowEntity<E: CardEntity>(
        var hasMore: Boolean = false,
        var items: ArrayList<E> = arrayListOf(),
        var type : String? = null,
        var categoryId : String? = null,
        var cardType: CardType = CardType.NONE
)
