/*
 * Turns a football match's live status and reported passed time into card values: minutes or
 * seconds played, and a status string that is a minute count, a named phase or the formatted
 * start. Each computation reads an offset saved under "prefs.time.diff" in the "OLL.TV.PREFS.FILE"
 * preferences through getTimeDiff, subtracts it from the match's passed time, then shifts the
 * result by the period's start and caps it at the period's end. A match counts as in progress only
 * when its translation is live and its status lies strictly between NotStarted and Ended. The same
 * period checks are repeated in each method, so a change to one must be copied to the others.
 */
package com.veldaza.olltvbox.ui.homepage.view

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.util.Log

import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.rest.entity.football.FootballItemEntity
import com.veldaza.olltvbox.rest.entity.football.MatchStatusConstants

import java.text.ParseException

object FootballUtils {
    /**
     * String resources for each status, looked up at position statusId -
     * MatchStatusConstants.NOT_STARTED, so the order here must follow the order of the status ids.
     */
    private val MATCH_STATUSES = intArrayOf(
        R.string.not_started,
        R.string.first_half,
        R.string.second_half,
        R.string.halftime,
        R.string.awaiting_extra_time,
        R.string.extra_time_halftime,
        R.string.awaiting_penalties,
        R.string.first_extra_time,
        R.string.second_extra_time,
        R.string.penalties,
        R.string.ended
    )
    private const val SECONDS_IN_MINUTE = 60

    /**
     * Returns the played minutes for a live match in the first half, the second half or either
     * extra-time period, shifted by that period's start minute. Any other state, or a blank passed
     * time, returns 0.
     */
    fun getMatchPassedTime(context: Context, match: FootballItemEntity): Int {
        val sharedPref = context.getSharedPreferences("OLL.TV.PREFS.FILE", Context.MODE_PRIVATE)
        val timeDiffSeconds = getTimeDiff(sharedPref).toInt()
        var matchPassedTimeMinutes = 0
        var isMatchDuration = false
        var isSecondHalf = false
        var isFirstExtraTime = false
        var isSecondExtraTime = false
        var intStatusId: Int?

        if (match.statusId != null) {
            intStatusId = match.statusId
            if (match.isTranslationLive) {
                // States in this range other than the four playing periods leave isMatchDuration
                // false and fall through to return 0.
                if (intStatusId!! > FootballStatus.NotStarted.id() && intStatusId < FootballStatus.Ended.id()) {
                    val isFirstHalf = intStatusId == FootballStatus.FirstHalf.id()
                    isSecondHalf = intStatusId == FootballStatus.SecondHalf.id()
                    isFirstExtraTime = intStatusId == FootballStatus.FirstExtraTime.id()
                    isSecondExtraTime = intStatusId == FootballStatus.SecondExtraTime.id()
                    isMatchDuration = isFirstHalf || isSecondHalf || isFirstExtraTime || isSecondExtraTime
                }
            }
        }

        if (isMatchDuration && !match.hasBlankPassedTime()) {
            // Kept as the fallback when reading passedTime throws ParseException.
            var passedTimeMinutes = 1

            try {
                passedTimeMinutes = match.passedTime.toInt()
            } catch (ignored: ParseException) {
            }

            // A reported 0 returns 1 before the offset is applied, so a period that has just
            // started never shows 0.
            if (passedTimeMinutes == 0) {
                return 1
            }

            // Integer division drops leftover seconds: passedTime 30 with an offset of 125 s gives
            // 30 - 2 + 1 = 29. A negative offset moves the value up instead.
            matchPassedTimeMinutes = (passedTimeMinutes - timeDiffSeconds / SECONDS_IN_MINUTE) + 1

            // later periods continue from the end of the previous one and are capped at their own end
            if (isSecondHalf) {
                // Example: passedTime 10 with no offset gives 11 + 45 = 56. These branches cap
                // only the top, so a large offset can give a value below the period's start.
                matchPassedTimeMinutes += 45
                return if (matchPassedTimeMinutes > 90) 90 else matchPassedTimeMinutes
            }


            if (isFirstExtraTime) {
                matchPassedTimeMinutes += 90
                return if (matchPassedTimeMinutes > 105) 105 else matchPassedTimeMinutes
            }

            if (isSecondExtraTime) {
                matchPassedTimeMinutes += 105
                return if (matchPassedTimeMinutes > 120) 120 else matchPassedTimeMinutes
            }


            // First half is clamped to 1..45, so 0 or a negative result shows as 1, and minutes
            // past 45 stay at 45.
            matchPassedTimeMinutes = if (matchPassedTimeMinutes <= 1) {
                1
            } else if (matchPassedTimeMinutes > 45) {
                45
            } else {
                matchPassedTimeMinutes
            }
        }

        return matchPassedTimeMinutes
    }

    /**
     * Same rules as getMatchPassedTime, but in seconds: the whole offset is subtracted and 60 is
     * added. The period shifts are 2700, 5400 and 6300, with caps of 5400, 6300 and 7200, and the
     * first half is clamped to 60..2700.
     */
    fun getMatchPassedTimeSeconds(context: Context, match: FootballItemEntity): Int {
        val sharedPref = context.getSharedPreferences("OLL.TV.PREFS.FILE", Context.MODE_PRIVATE)
        val timeDiffSeconds = getTimeDiff(sharedPref).toInt()
        var matchPassedTimeSeconds = 0
        var isMatchDuration = false
        var isSecondHalf = false
        var isFirstExtraTime = false
        var isSecondExtraTime = false
        var intStatusId: Int?

        if (match.statusId != null) {
            intStatusId = match.statusId
            if (match.isTranslationLive) {
                if (intStatusId!! > FootballStatus.NotStarted.id() && intStatusId < FootballStatus.Ended.id()) {
                    val isFirstHalf = intStatusId == FootballStatus.FirstHalf.id()
                    isSecondHalf = intStatusId == FootballStatus.SecondHalf.id()
                    isFirstExtraTime = intStatusId == FootballStatus.FirstExtraTime.id()
                    isSecondExtraTime = intStatusId == FootballStatus.SecondExtraTime.id()
                    isMatchDuration = isFirstHalf || isSecondHalf || isFirstExtraTime || isSecondExtraTime
                }
            }
        }

        if (isMatchDuration && !match.hasBlankPassedTime()) {
            var passedTimeSeconds = SECONDS_IN_MINUTE

            try {
                passedTimeSeconds = match.passedTimeSeconds.toInt()
            } catch (ignored: ParseException) {
            }

            if (passedTimeSeconds == 0) {
                return 60
            }

            // Example: passedTimeSeconds 600 with an offset of 30 gives 600 - 30 + 60 = 630, and
            // in the second half that becomes 3330.
            matchPassedTimeSeconds = passedTimeSeconds - timeDiffSeconds + SECONDS_IN_MINUTE

            // later periods continue from the end of the previous one and are capped at their own end
            if (isSecondHalf) {
                matchPassedTimeSeconds += 2700
                return if (matchPassedTimeSeconds > 5400) 5400 else matchPassedTimeSeconds
            }


            if (isFirstExtraTime) {
                matchPassedTimeSeconds += 5400
                return if (matchPassedTimeSeconds > 6300) 6300 else matchPassedTimeSeconds
            }

            if (isSecondExtraTime) {
                matchPassedTimeSeconds += 6300
                return if (matchPassedTimeSeconds > 7200) 7200 else matchPassedTimeSeconds
            }


            matchPassedTimeSeconds = if (matchPassedTimeSeconds <= 60) {
                60
            } else if (matchPassedTimeSeconds > 2700) {
                2700
            } else {
                matchPassedTimeSeconds
            }
        }

        return matchPassedTimeSeconds
    }

    /**
     * Return the match status text for the card: the formatted start for a match that is not being played,
     * otherwise the current status or the passed time.
     *
     * @param context
     * @param match
     * @param addMonthToDate whether the formatted start includes the month
     */
    @Throws(ParseException::class)
    fun getMatchStatusText(context: Context, match: FootballItemEntity, addMonthToDate: Boolean): String {
        val sharedPref = context.getSharedPreferences("OLL.TV.PREFS.FILE", Context.MODE_PRIVATE)
        val timeDiffSeconds = getTimeDiff(sharedPref)
        lateinit var status: String
        var matchPassedTimeMinutes = 0L
        val intStatusId: Int? = match.statusId
        // Any state that fails this in-progress test shows the start time instead.
        if (intStatusId != null && match.isTranslationLive
            && intStatusId > FootballStatus.NotStarted.id() && intStatusId < FootballStatus.Ended.id()) {
            val isFirstHalf = intStatusId == FootballStatus.FirstHalf.id()
            val isSecondHalf = intStatusId == FootballStatus.SecondHalf.id()
            val isFirstExtraTime = intStatusId == FootballStatus.FirstExtraTime.id()
            val isSecondExtraTime = intStatusId == FootballStatus.SecondExtraTime.id()
            val isMatchDuration = isFirstHalf || isSecondHalf || isFirstExtraTime || isSecondExtraTime
            // Breaks, and playing periods with a blank passed time, show the status name from
            // MATCH_STATUSES instead of a minute count.
            if (!isMatchDuration || match.hasBlankPassedTime()) {
                status = context.getString(MATCH_STATUSES[intStatusId - MatchStatusConstants.NOT_STARTED])
                return status
            } else {
                // getMatchPassedTime returns 1 for a zero passed time, but this method returns an
                // empty string.
                if (match.passedTime == 0L) {
                    return ""
                }
                // Division binds first, as in getMatchPassedTime. The branches below repeat its
                // shifts and caps and format the result through getMatchTime.
                matchPassedTimeMinutes = match.passedTime - timeDiffSeconds / SECONDS_IN_MINUTE + 1
                if (isSecondHalf) {
                    matchPassedTimeMinutes += 45
                    return getMatchTime(if (matchPassedTimeMinutes > 90) 90 else matchPassedTimeMinutes, context)
                }
                if (isFirstExtraTime) {
                    matchPassedTimeMinutes += 90
                    return getMatchTime(if (matchPassedTimeMinutes > 105) 105 else matchPassedTimeMinutes, context)
                }

                if (isSecondExtraTime) {
                    matchPassedTimeMinutes += 105
                    return getMatchTime(if (matchPassedTimeMinutes > 120) 120 else matchPassedTimeMinutes, context)
                }
                matchPassedTimeMinutes = if (matchPassedTimeMinutes <= 1) {
                    1
                } else if (matchPassedTimeMinutes > 45) 45L else matchPassedTimeMinutes
                return getMatchTime(matchPassedTimeMinutes, context)
            }
        } else {
            // Nothing in this method catches ParseException; the @Throws annotation declares it to
            // Java callers.
            status = if (addMonthToDate) match.getFormattedWebStartWithMonth(context) else match.formattedWebStart
            return status
        }
    }

    /**
     * Callers subtract this value as seconds. A missing key yields 0, which leaves the passed time
     * unshifted.
     */
    fun getTimeDiff(preferences: SharedPreferences): Long {
        val timeDiffSeconds = preferences.getLong("prefs.time.diff", 0)
        return timeDiffSeconds
    }

    /**
     * Takes minutes that are already computed, e.g. by getMatchPassedTime. It applies the same
     * in-progress and break checks, but formats matchPassedTimeMinutes without clamping. It never
     * includes the month in the start text.
     */
    fun getMatchStatusText(context: Context, match: FootballItemEntity, matchPassedTimeMinutes: Long): String {
        val intStatusId: Int? = match.statusId
        lateinit var status: String
        if (intStatusId != null && match.isTranslationLive
            && intStatusId > FootballStatus.NotStarted.id() && intStatusId < FootballStatus.Ended.id()) {
            val isFirstHalf = intStatusId == FootballStatus.FirstHalf.id()
            val isSecondHalf = intStatusId == FootballStatus.SecondHalf.id()
            val isFirstExtraTime = intStatusId == FootballStatus.FirstExtraTime.id()
            val isSecondExtraTime = intStatusId == FootballStatus.SecondExtraTime.id()
            val isMatchDuration = isFirstHalf || isSecondHalf || isFirstExtraTime || isSecondExtraTime
            if (!isMatchDuration || match.hasBlankPassedTime()) {
                status = context.getString(MATCH_STATUSES[intStatusId - MatchStatusConstants.NOT_STARTED])
            } else {
                status = getMatchTime(matchPassedTimeMinutes, context)
            }
        } else {
            // Here a ParseException while formatting the start is logged and turned into an empty
            // string instead of being thrown.
            try {
                status = match.formattedWebStart
            } catch (e: ParseException) {
                Log.e("FootballUtils", "can not parse FormatedWebStart", e)
                return ""
            }
        }
        return status
    }

    /**
     * Joins the number and the R.string.min text with a space.
     */
    fun getMatchTime(passedTime: Long, context: Context): String {
        return passedTime.toString() + " " + context.getString(R.string.min)
    }

    /**
     * Picks the unit string by count: exactly 1 uses day1, any other value below 5 (including 0
     * and negatives) uses day2, and 5 or more uses day3. For example, 3 gives day2 and 21 gives
     * day3.
     */
    fun getDaysForMatchCard(days: Int, resources: Resources): String {
        val result: String
        if (days == 1) {
            result = days.toString() + " " + resources.getString(R.string.day1)
        } else if (days < 5) {
            result = days.toString() + " " + resources.getString(R.string.day2)
        } else {
            result = days.toString() + " " + resources.getString(R.string.day3)
        }
        return result
    }
}
