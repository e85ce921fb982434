/*
 * Icons for match events, each holding an optional drawable resource id. SWAP has no drawable, so
 * its resource is null.
 */
package com.dorvonor.app.ui.football.entity

import com.dorvonor.app.R

enum class FootballEventIcon (val resource: Int? = null) {
    YELLOW(R.drawable.ic_football_player_card_yellow),
    RED(R.drawable.ic_football_player_card_red),
    YELLOW_RED(R.drawable.ic_football_player_card_yellow_red),
    PENALTY(R.drawable.ic_football_player_ball_white),
    OWN_GOAL(R.drawable.ic_football_player_ball_red),
    SWAP()
}
