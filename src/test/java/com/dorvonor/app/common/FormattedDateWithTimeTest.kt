/*
 * A Robolectric test of getFormattedDateWithTime, run with the application's resources and
 * getLocale().
 */
package com.dorvonor.app.common

import android.app.Application
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Calendar

/** An upcoming match's card date: later today is today, any time tomorrow (even under 24 hours away) is tomorrow. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FormattedDateWithTimeTest {
    /**
     * Counts minutes from midnight today, then moves ahead daysAhead days. The lenient Calendar
     * carries a MINUTE past 59 into hours, so label(0, 1439) is 23:59 today and label(1, 1) is
     * 00:01 tomorrow.
     */
    private fun label(daysAhead: Int, minute: Int) = Calendar.getInstance().run {
        set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, minute); set(Calendar.SECOND, 0)
        add(Calendar.DAY_OF_YEAR, daysAhead)
        getFormattedDateWithTime(time, RuntimeEnvironment.getApplication().resources, getLocale())
    }

    @Test
    fun namesTheDayOfAnUpcomingMatch() {
        // Each label is also the assertion message, so a failure shows the actual text.
        assertTrue(label(0, 23 * 60 + 59), label(0, 23 * 60 + 59).startsWith("Сьогодні"))
        assertTrue(label(1, 1), label(1, 1).startsWith("Завтра"))
    }
}
