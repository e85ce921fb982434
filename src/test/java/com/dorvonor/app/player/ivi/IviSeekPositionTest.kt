package com.dorvonor.app.player.ivi

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The ivi player reports a seek in milliseconds; the statistics position is kept in seconds, as the ticks are. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class IviSeekPositionTest {

    private fun position(fragment: MvpIviPlayerFragment<*, *>): Long =
        MvpIviPlayerFragment::class.java.getDeclaredMethod("getPositionTime")
            .apply { isAccessible = true }.invoke(fragment) as Long

    @Test
    fun seekInMillisecondsIsStoredAsSeconds() {
        val fragment = IviPlayerFragment()
        fragment.onPosition(12)
        assertEquals(12L, position(fragment))
        fragment.onSeek(90_000)
        assertEquals(90L, position(fragment))
    }
}
