/*
 * Names the numeric match status codes 120 to 130 by match phase, and holds the text values a live
 * status can take.
 */
package com.veldaza.olltvbox.rest.entity.football

object MatchStatusConstants {

    const val NOT_STARTED = 120
    const val FIRST_HALF = 121
    const val SECOND_HALF = 122
    const val HALFTIME = 123
    const val AWAITING_EXTRA_TIME = 124
    const val EXTRA_TIME_HALFTIME = 125
    const val AWAITING_PENALTIES = 126
    const val FIRST_EXTRA_TIME = 127 // first extra
    const val SECOND_EXTRA_TIME = 128 // second extra
    const val PENALTIES = 129
    const val ENDED = 130

    /**
     * The not-started live status is matched by the text "stopped", not by a word such as
     * "not_started".
     */
    const val LIVE_STATUS_ENABLED = "enabled"
    const val LIVE_STATUS_FINISHED = "finished"
    const val LIVE_STATUS_NOT_STARTED = "stopped"

}
