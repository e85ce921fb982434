/*
 * Parses server date-time strings into Instants, shifted by the gap between the device time zone
 * and Europe/Kiev. It also counts whole days between two dates.
 */
package com.veldaza.olltvbox.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import org.threeten.bp.Instant

object DateTimeUtils {
    /**
     * kk is the 1–24 hour field, so midnight is written as 24.
     */
    private val dateTimeFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd kk:mm:ss")

    @Throws(ParseException::class)
	fun convertDateFromEntity(input: String): Instant {
        val date = dateTimeFormat.parse(input)
        // Adds the device offset minus the Kiev offset. For example, a device at UTC+1 with Kiev
        // at UTC+2 adds -3600000 ms.
        return Instant.ofEpochMilli(date.time + getGsmOffset())
    }

    private fun getGsmOffset(): Int {
        val cal = Calendar.getInstance()
        val gsmTz = TimeZone.getTimeZone("Europe/Kiev")
        val offsetInMillis =
            cal.getTimeZone().getOffset(Date().time) - gsmTz.getOffset(Date().time)
        return offsetInMillis
    }

	fun getDifferenceDays(d1: Date, d2: Date): String {
        val diff = d2.time - d1.time
        // The conversion truncates toward zero, so 47 hours gives 1, and d2 before d1 gives a
        // negative count.
        return TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS).toString()
    }
}
