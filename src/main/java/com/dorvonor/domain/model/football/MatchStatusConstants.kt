/*
 * Named integer codes for match phases and live-feed states, so callers compare against names
 * rather than raw numbers.
 */
package com.dorvonor.domain.model.football

object MatchStatusConstants {
    // Match status values (120-130 range)
    const val NOT_STARTED = 120
    const val FIRST_HALF = 121
    const val SECOND_HALF = 122
    const val HALFTIME = 123
    const val AWAITING_EXTRA_TIME = 124
    const val EXTRA_TIME_HALFTIME = 125
    const val AWAITING_PENALTIES = 126
    const val FIRST_EXTRA_TIME = 127
    const val SECOND_EXTRA_TIME = 128
    const val PENALTIES = 129
    const val ENDED = 130

    // Live status values (29-37 range)
    const val LIVE_STATUS_ENABLED = 29
    const val LIVE_STATUS_NOT_STARTED = 31
    const val LIVE_STATUS_PAUSED = 33
    const val LIVE_STATUS_ERROR = 35
    const val LIVE_STATUS_FINISHED = 37
}
