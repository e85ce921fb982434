/*
 * Immutable card data holding a title and drawable resource id, always reporting the settings card
 * type.
 */
package com.veldaza.olltvbox.settings.login

import com.veldaza.olltvbox.rest.entity.common.CardEntity
import com.veldaza.olltvbox.rest.entity.common.CardType

data class IconTitleCard (val id:Int, val title:String, val imgRes:Int):CardEntity {
    override val type: CardType
        get() = CardType.SETTINGS
}
