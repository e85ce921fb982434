/*
 * Pairs a channel id with an optional poster string and presents it as a CardEntity whose type is
 * always CHANNEL_POSTER.
 */
package com.veldaza.olltvbox.ui.purchase

import com.veldaza.olltvbox.rest.entity.common.CardEntity
import com.veldaza.olltvbox.rest.entity.common.CardType

class ChannelEntity (var id: String,
                     var poster: String?) : CardEntity {
    override val type get() = CardType.CHANNEL_POSTER
}
