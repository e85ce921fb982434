package com.dorvonor.app.common

import android.app.Application
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Date

/** An upcoming match's card date: a match in two hours is today, one in thirty hours tomorrow. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FormattedDateWithTimeTest {
    private fun label(hoursAhead: Long) = getFormattedDateWithTime(
        Date(System.currentTimeMillis() + hoursAhead * 3_600_000), RuntimeEnvironment.getApplication().resources, getLocale()
    )

    @Test
    fun namesTheDayOfAnUpcomingMatch() {
        assertTrue(label(2), label(2).startsWith("Сьогодні"))
        assertTrue(label(30), label(30).startsWith("Завтра"))
    }
}
