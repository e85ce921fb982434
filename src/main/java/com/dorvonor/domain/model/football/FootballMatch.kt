/*
 * Describes a football match and derives its display state. The three status flags read the nested
 * live status, while the clock methods read the top-level status and period. getLiveTime subtracts
 * getLiveTimeMillis from now and caps the minutes by status. getTitle joins both team titles and
 * scores.
 */
package com.dorvonor.domain.model.football

import com.dorvonor.domain.common.secondToMillis
import com.dorvonor.domain.model.menu.SubsItemEntity
import java.util.Date
import java.util.concurrent.TimeUnit

data class FootballMatch(
    val id: Long? = null,
    val item: Long? = null,
    var live: FootballMatchLive? = null,
    val round: FootballMatchRound? = null,
    val startDate: Date? = null,
    val startTimestamp: Long? = null,
    var status: Int? = null,
    val teams: FootballMatchTeams? = null,
    var tournament: FootballTournament? = null,
    val more: String = "",
    val subs: SubsItemEntity? = null,
    var period: Long? = null
) {

    /**
     * Each flag is false when live or its status is null, so an unknown state counts as none of
     * them.
     */
    val isFinished: Boolean get() {
        return live?.status?.let { MatchStatusConstants.LIVE_STATUS_FINISHED == it } ?: false
    }

    val isNotStarted: Boolean get() {
        return live?.status?.let { MatchStatusConstants.LIVE_STATUS_NOT_STARTED == it } ?: false
    }

    val isLive: Boolean get() {
        return live?.status?.let { MatchStatusConstants.LIVE_STATUS_ENABLED == it } ?: false
    }

    /**
     * The result is capped above but not below, and convert truncates to whole minutes. Example:
     * in SECOND_HALF, with a period time ten minutes before now, the result is 10 + 45 = 55, which
     * is under the 90 cap.
     */
    fun getLiveTime(): Long {
        val liveTimeMillis = System.currentTimeMillis() - getLiveTimeMillis()
        val liveTime = TimeUnit.MINUTES.convert(liveTimeMillis, TimeUnit.MILLISECONDS)
        return if (liveTime > getFootballMatchMaxTime()) getFootballMatchMaxTime() else liveTime
    }

    /**
     * Moving the period time back by the time already played makes now minus this value the total
     * match time. A null period counts as zero, so the result exceeds every cap and gets clamped.
     */
    fun getLiveTimeMillis(): Long {
        return (period ?: 0L).secondToMillis() - getPrefixTime()
    }

    // Playing time already elapsed before the current period, by status code
    private fun getPrefixTime(): Long {
        // Only status selects the prefix. Codes that are not listed, FIRST_HALF included, add
        // nothing.
        return when (status) {
            MatchStatusConstants.HALFTIME, MatchStatusConstants.SECOND_HALF -> TimeUnit.MILLISECONDS
                .convert(45, TimeUnit.MINUTES)

            MatchStatusConstants.AWAITING_EXTRA_TIME, MatchStatusConstants.PENALTIES, MatchStatusConstants.AWAITING_PENALTIES, MatchStatusConstants.FIRST_EXTRA_TIME, MatchStatusConstants.EXTRA_TIME_HALFTIME -> TimeUnit.MILLISECONDS
                .convert(90, TimeUnit.MINUTES)

            MatchStatusConstants.SECOND_EXTRA_TIME -> TimeUnit.MILLISECONDS
                .convert(105, TimeUnit.MINUTES)

            else -> 0
        }
    }

    private fun getFootballMatchDuration(): Long {
        return when (status) {
            MatchStatusConstants.EXTRA_TIME_HALFTIME, MatchStatusConstants.FIRST_EXTRA_TIME, MatchStatusConstants.SECOND_EXTRA_TIME -> 120L

            else -> 90L
        } * 60 * 1000
    }

    private fun getFootballMatchMaxTime(): Long {
        // The cap is in minutes. Any other status uses the duration, which is converted from
        // milliseconds back to minutes.
        return when (status) {
            MatchStatusConstants.FIRST_HALF, MatchStatusConstants.HALFTIME -> 45L
            MatchStatusConstants.SECOND_HALF, MatchStatusConstants.AWAITING_EXTRA_TIME -> 90L
            MatchStatusConstants.FIRST_EXTRA_TIME, MatchStatusConstants.EXTRA_TIME_HALFTIME -> 105L
            MatchStatusConstants.SECOND_EXTRA_TIME -> 120L
            else -> TimeUnit.MINUTES.convert(getFootballMatchDuration(), TimeUnit.MILLISECONDS)
        }
    }

    fun getTitle(): String {
        val title = teams?.home?.title.orEmpty()
        val score = teams?.home?.score ?: ""
        val title2 = teams?.away?.title.orEmpty()
        val score2 = teams?.away?.score ?: ""
        // Produces, for example, "Home 2 — 1 Away". A missing title or score becomes empty, which
        // leaves extra spaces around the dash.
        return "$title $score — $score2 $title2"
    }
}
