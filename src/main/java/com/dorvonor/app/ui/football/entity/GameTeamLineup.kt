/*
 * Pairs the home and away lineups of one game.
 */
package com.dorvonor.app.ui.football.entity

data class GameTeamLineup(val home: TeamLineup, val away: TeamLineup)
