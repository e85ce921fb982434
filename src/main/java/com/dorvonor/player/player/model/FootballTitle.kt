package com.dorvonor.player.player.model

import java.util.Locale

/**
 * The two teams of a match as the title line shows them: team 1 plays at home.
 */
data class FootballTitle(
    val title1: String,
    val logo1: String,
    val score1: Int,
    val title2: String,
    val logo2: String,
    val score2: Int,
    val locale: Locale,
) {
    val homeName get() = title1
    val homeLogo get() = logo1
    val homeScore get() = score1
    val awayName get() = title2
    val awayLogo get() = logo2
    val awayScore get() = score2
}
