/*
 * Gives each named match phase its numeric status from MatchStatusConstants, read through id().
 */
package com.veldaza.olltvbox.ui.homepage.view

import com.veldaza.olltvbox.rest.entity.football.MatchStatusConstants

/**
 * A match's status_id by name, as FootballUtils and MatchStatusProgressLayout compare it.
 */
enum class FootballStatus(private val id: Int) {
    NotStarted(MatchStatusConstants.NOT_STARTED),
    FirstHalf(MatchStatusConstants.FIRST_HALF),
    SecondHalf(MatchStatusConstants.SECOND_HALF),
    Halftime(MatchStatusConstants.HALFTIME),
    AwaitingExtraTime(MatchStatusConstants.AWAITING_EXTRA_TIME),
    ExtraTimeHalftime(MatchStatusConstants.EXTRA_TIME_HALFTIME),
    AwaitingPenalties(MatchStatusConstants.AWAITING_PENALTIES),
    FirstExtraTime(MatchStatusConstants.FIRST_EXTRA_TIME),
    SecondExtraTime(MatchStatusConstants.SECOND_EXTRA_TIME),
    Penalties(MatchStatusConstants.PENALTIES),
    Ended(MatchStatusConstants.ENDED);

    /**
     * Callers compare id() with a raw status number, because the enum offers no lookup from a
     * number back to an entry.
     */
    fun id(): Int = id
}
