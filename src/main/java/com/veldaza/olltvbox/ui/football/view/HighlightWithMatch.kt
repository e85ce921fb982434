/*
 * Pairs a highlight with its match so both can be shown as one highlight card.
 */
package com.veldaza.olltvbox.ui.football.view

import com.veldaza.olltvbox.player.FootballHighlightEntity
import com.veldaza.olltvbox.rest.entity.common.CardEntity
import com.veldaza.olltvbox.rest.entity.common.CardType
import com.veldaza.olltvbox.rest.entity.football.FootballItemEntity

class HighlightWithMatch(
    val highlight: FootballHighlightEntity,
    val match: FootballItemEntity
) : CardEntity {

    /**
     * The type is fixed to FOOTBALL_HIGHLIGHT, whatever card type the match itself carries.
     */
    override val type get() = CardType.FOOTBALL_HIGHLIGHT

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes means a subclass instance never equals this class; two pairs
        // are equal only when both highlight and match are equal.
        if (javaClass != other?.javaClass) return false
        other as HighlightWithMatch
        if (highlight != other.highlight) return false
        return match == other.match
    }
}
