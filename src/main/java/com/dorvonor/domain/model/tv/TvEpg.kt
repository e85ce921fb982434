/*
 * One programme-guide entry whose start and stop are Unix seconds, converted to milliseconds
 * before formatting or comparing with the clock.
 */
package com.dorvonor.domain.model.tv

import com.dorvonor.domain.common.secondToMillis
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class TvEpg(
    val id: Long = 0,
    val channel: Long = 0,
    val title: String = "",
    val start: Long = 0,
    val stop: Long = 0,
    val catalog: Long = 0,
    val description: String = "",
    val subtitle: String = "",
    val dvr: Boolean = false,
) : Serializable {
    fun getStartTime(locale: Locale): String =
        SimpleDateFormat("HH:mm", locale).format(Date(start.secondToMillis()))

    fun getStartDate(locale: Locale): String =
        SimpleDateFormat("dd MMMM", locale).format(Date(start.secondToMillis()))

    /**
     * Pattern "Dd" joins day-of-year and day-of-month, so 3 February gives "34"+"3" = 343. It
     * returns -1 if the text does not parse.
     */
    fun getStartDateStamp(locale: Locale): Long =
        SimpleDateFormat("Dd", locale).format(Date(start.secondToMillis())).toLongOrNull() ?: -1

    /**
     * Live from one millisecond after start until just before stop.
     */
    val isLive get() =
        start.secondToMillis() + 1 <= System.currentTimeMillis() && stop.secondToMillis() > System.currentTimeMillis()

    /**
     * True only for dvr programmes that have already ended.
     */
    val isDvr get() = dvr && System.currentTimeMillis() > stop.secondToMillis()

    fun isNotStarted() = System.currentTimeMillis() < start.secondToMillis()

    fun isNotStartedOrLive() = isNotStarted() || isLive
}
