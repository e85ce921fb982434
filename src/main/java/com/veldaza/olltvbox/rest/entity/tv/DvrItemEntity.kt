/*
 * Describes one DVR entry as a card, with mutable fields that default to empty strings or false.
 * Its type is always CardType.DVR_ITEM, so card code can branch on it.
 */
package com.veldaza.olltvbox.rest.entity.tv

import com.veldaza.olltvbox.rest.entity.common.CardEntity
import com.veldaza.olltvbox.rest.entity.common.CardType

class DvrItemEntity(
    var id: String = "",
    var title: String = "",
    var time: String = "",
    var isOnline: Boolean = false,
    var isDvr: Boolean = false
) : CardEntity {

    override val type: CardType
        get() = CardType.DVR_ITEM
}
