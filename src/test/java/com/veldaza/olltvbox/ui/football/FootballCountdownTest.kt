package com.veldaza.olltvbox.ui.football

import android.view.View
import android.widget.TextView
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.start.OldVersionTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test

/** Football: with the football package paid (test code only), a match not started yet opens its player with the countdown. */
class FootballCountdownTest : OldVersionTest() {
    companion object {
        @BeforeClass @JvmStatic fun pay() { server!!.old.state.paid[3] = System.currentTimeMillis() / 1000 + 30 * 86400 }
    }

    @Test
    fun aMatchNotStartedShowsTheCountdownInItsPlayer() {
        launch()
        // The football page, its upcoming matches, the second one (the first is live).
        keys(*Array(5) { "DPAD_DOWN" }, "DPAD_RIGHT", *Array(3) { "DPAD_DOWN" }, "DPAD_RIGHT", "DPAD_CENTER")
        assertEquals("FootballPlaybackActivity", activity.javaClass.simpleName)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.stub_layout)!!.visibility)
        val hours = activity.findViewById<TextView>(R.id.match_start_hours)!!.text.toString()
        assertTrue(hours, hours.matches(Regex("\\d\\d")))
    }
}
