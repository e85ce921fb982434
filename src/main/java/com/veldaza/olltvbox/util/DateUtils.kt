/*
 * Formats match dates and time spans into localized strings drawn from Android string resources.
 * The convertDate overload that takes a Context builds the string from four parts: the month name
 * from getFootballMonthName, the two-digit day from DateFormat, the weekday from dayOfWeekToString
 * and, when asked, a today, tomorrow or yesterday label from dayRelatedToCurrent. It then passes
 * these parts to one of the string-only convertDate overloads. getElapsedTimeWithDiff splits a
 * millisecond span, such as the one getTimeDiff returns, into hours, minutes and seconds. The
 * object holds no mutable state, and each call builds its own Calendar.
 */
package com.veldaza.olltvbox.util

import android.content.Context
import android.text.format.DateFormat
import com.veldaza.olltvbox.DetailedDate
import com.veldaza.olltvbox.R
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

object DateUtils {

    /**
     * Used both to build a day in milliseconds and to fold whole days back into the hour count.
     */
    private const val HOURS_IN_DAY = 24L

    // Offset in milliseconds between the device time zone and Kyiv time
    val gsmOffset: Int
        get() {
            // The result is positive when the device zone is ahead of Kyiv. For example, a device
            // at UTC+3 while Kyiv is at UTC+2 gives 10800000 - 7200000 = 3600000.
            val gsm = TimeZone.getTimeZone("Europe/Kiev")
            val calendar = Calendar.getInstance()
            return calendar.timeZone.getOffset(Date().time) - gsm.getOffset(Date().time)
        }

    fun getFootballMonthName(context: Context, date: Date): String {
        // DateFormat.format returns a CharSequence, so the result is cast to String before
        // matching two-digit month numbers. Any unmatched value, including "12", falls to the
        // December string.
        when (DateFormat.format("MM", date) as String) {
            "01" -> return context.resources.getString(R.string.football_jan)
            "02" -> return context.resources.getString(R.string.football_feb)
            "03" -> return context.resources.getString(R.string.football_mar)
            "04" -> return context.resources.getString(R.string.football_apr)
            "05" -> return context.resources.getString(R.string.football_may)
            "06" -> return context.resources.getString(R.string.football_jun)
            "07" -> return context.resources.getString(R.string.football_jul)
            "08" -> return context.resources.getString(R.string.football_aug)
            "09" -> return context.resources.getString(R.string.football_sep)
            "10" -> return context.resources.getString(R.string.football_oct)
            "11" -> return context.resources.getString(R.string.football_nov)
            else -> return context.resources.getString(R.string.football_dec)
        }
    }


    fun monthIntToString(mContext: Context, date: Date): String {
        // Uses the same month matching as getFootballMonthName but reads the general month
        // strings.
        when (DateFormat.format("MM", date) as String) {
            "01" -> return mContext.resources.getString(R.string.jan)
            "02" -> return mContext.resources.getString(R.string.feb)
            "03" -> return mContext.resources.getString(R.string.mar)
            "04" -> return mContext.resources.getString(R.string.apr)
            "05" -> return mContext.resources.getString(R.string.may)
            "06" -> return mContext.resources.getString(R.string.jun)
            "07" -> return mContext.resources.getString(R.string.jul)
            "08" -> return mContext.resources.getString(R.string.aug)
            "09" -> return mContext.resources.getString(R.string.sep)
            "10" -> return mContext.resources.getString(R.string.oct)
            "11" -> return mContext.resources.getString(R.string.nov)
            else -> return mContext.resources.getString(R.string.dec)
        }
    }


    fun dayOfWeekToString(mContext: Context, date: Date): String {
        var dayOfWeekString = ""
        // The weekday is read in the device's default time zone, so near midnight the same Date
        // can map to a different day on devices in other zones.
        val calendar = Calendar.getInstance()
        calendar.time = date

        when (calendar.get(Calendar.DAY_OF_WEEK)) {

            Calendar.SUNDAY -> dayOfWeekString = mContext.resources.getString(R.string.sun)
            Calendar.MONDAY -> dayOfWeekString = mContext.resources.getString(R.string.mon)
            Calendar.TUESDAY -> dayOfWeekString = mContext.resources.getString(R.string.tue)
            Calendar.WEDNESDAY -> dayOfWeekString = mContext.resources.getString(R.string.wed)
            Calendar.THURSDAY -> dayOfWeekString = mContext.resources.getString(R.string.thu)
            Calendar.FRIDAY -> dayOfWeekString = mContext.resources.getString(R.string.fri)
            Calendar.SATURDAY -> dayOfWeekString = mContext.resources.getString(R.string.sat)
        }

        return dayOfWeekString
    }


    fun getElapsedTimeWithDiff(start: Date?, different: Long): DetailedDate {

        // A null start yields a default DetailedDate without looking at the span; otherwise start
        // is not used at all.
        if (start == null)
            return DetailedDate()

        val secondsInMilli = 1000L
        val minutesInMilli = secondsInMilli * 60L
        val hoursInMilli = minutesInMilli * 60L
        val daysInMilli = hoursInMilli * HOURS_IN_DAY

        // Example: 90061000 ms gives 1 day with 3661000 left over. That remainder splits into 1
        // hour, 1 minute and 1 second, so the result is 25 hours, 1 minute and 1 second.
        val elapsedDays = different / daysInMilli
        // This shadows the parameter, so later steps see only the remainder below one day.
        val different = different % daysInMilli

        val elapsedHours = different / hoursInMilli
        val different2 = different % hoursInMilli

        val elapsedMinutes = different2 / minutesInMilli
        val different3 = different2 % minutesInMilli

        // Milliseconds below one second are dropped, because integer division truncates.
        val elapsedSeconds = different3 / secondsInMilli

        // Days are folded back into hours, so the hour field can exceed 23.
        return DetailedDate(elapsedHours + elapsedDays * HOURS_IN_DAY,
                elapsedMinutes,
                elapsedSeconds)
    }

    fun getTimeDiff(time: Date, timeDiff: Long): Long {
        val currentDate = Date()
        // timeDiff is in seconds and is scaled to milliseconds. For example, a time 10 s ahead
        // with timeDiff 3 gives 7000, and the result turns negative once that point has passed.
        return time.time - currentDate.time - timeDiff * 1000
    }


    fun addZeroToTime(time: Long): String {
        // Pads single digits to two characters, so 5 becomes "05" while 12 stays "12".
        return if (time > 9) {
            time.toString()
        } else "0" + time.toString()
    }

    fun convertDate(context: Context, matchDate: Date, currentDate: Date, printDayRepresentation: Boolean): String {
        val currentMonth = getFootballMonthName(context, matchDate)
        val currentDay = DateFormat.format("dd", matchDate) as String
        val calendar = Calendar.getInstance()
        calendar.time = matchDate
        val dayOfWeek = dayOfWeekToString(context, matchDate)

        // When printDayRepresentation is false, the relative label is never computed and
        // currentDate is ignored.
        return if (printDayRepresentation) {
            val dayRepresentation = dayRelatedToCurrent(context, matchDate, currentDate)
            convertDate(currentDay, currentMonth, dayRepresentation, dayOfWeek)
        } else {
            convertDate(currentDay, currentMonth, dayOfWeek)
        }

    }

    fun convertDate(currentDay: String, currentMonth: String, dayRepresentation: String, dayOfWeek: String): String {
        val outputDate = StringBuilder()
        outputDate.append(dayRepresentation)
        // The comma separator is added only when a label exists, giving "label, day month,
        // weekday" with a label and "day month, weekday" without one.
        if ("" != dayRepresentation) {
            outputDate.append(", ")
        }
        outputDate.append(currentDay)
                .append(" ")
                .append(currentMonth)
                .append(", ")
                .append(dayOfWeek)

        return outputDate.toString()
    }

    fun convertDate(currentDay: String, currentMonth: String, dayOfWeek: String): String {
        var outputDate = ""
        // Produces the same layout as the four-argument overload, minus the label.
        outputDate += "$currentDay $currentMonth, $dayOfWeek"
        return outputDate
    }

    fun dayRelatedToCurrent(mContext: Context, date: Date, currentDate: Date): String {

        // Both calendars use the default time zone, so the comparison follows local calendar days
        // rather than 24-hour spans.
        val requestedDate = Calendar.getInstance()
        val todayDate = Calendar.getInstance()

        requestedDate.time = date
        todayDate.time = currentDate

        // Cloning keeps todayDate intact. Adding to DAY_OF_YEAR rolls over year ends, so the
        // yesterday of 1 January is 31 December of the year before.
        val yesterdayDate = todayDate.clone() as Calendar
        yesterdayDate.add(Calendar.DAY_OF_YEAR, -1)
        val tomorrowDate = todayDate.clone() as Calendar
        tomorrowDate.add(Calendar.DAY_OF_YEAR, 1)

        val isToday = isSameDay(requestedDate, todayDate)

        val isYesterday = isSameDay(requestedDate, yesterdayDate)

        val isTomorrow = isSameDay(requestedDate, tomorrowDate)

        val dayRepresentation: String

        // Today is checked first, then tomorrow, then yesterday; at most one can match because the
        // three days differ.
        if (isToday) {
            dayRepresentation = mContext.resources.getString(R.string.today)
        } else if (isTomorrow) {
            dayRepresentation = mContext.resources.getString(R.string.tomorrow)
        } else if (isYesterday) {
            dayRepresentation = mContext.resources.getString(R.string.yesterday)
        } else {
            dayRepresentation = ""
        }

        return dayRepresentation
    }

    fun isSameDay(cal1: Calendar, cal2: Calendar): Boolean {
        // Comparing year and day-of-year together keeps the same date in different years apart.
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR)
    }

    /**
     * The upper bound is excluded, so (1, 4) gives [1, 2, 3], and from >= until gives an empty
     * list.
     */
    fun listOfValues(from: Int, until: Int): List<Int> = (from until until).toList()

}
