package com.veldaza.olltvbox.ui.football

import android.view.View
import android.widget.TextView
import com.dorvonor.start.Screen
import com.dorvonor.stubserver.StubServer
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.start.StartOldVersion
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Football: with the football package paid (test code only), a match not started yet opens its player with the countdown. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class FootballCountdownTest {

    companion object {
        private var server: StubServer? = null
        @BeforeClass @JvmStatic fun start() {
            server = StartOldVersion.startServer()
            server!!.old.state.paid[3] = System.currentTimeMillis() / 1000 + 30 * 86400
        }
        @AfterClass @JvmStatic fun stop() { server?.stop() }
    }

    @Test
    fun aMatchNotStartedShowsTheCountdownInItsPlayer() {
        val stack = mutableListOf(StartOldVersion.launch())
        var activity = StartOldVersion.follow(stack)!!
        // The football page, its upcoming matches, the second one (the first is live).
        for (key in List(5) { "DPAD_DOWN" } + "DPAD_RIGHT" + List(3) { "DPAD_DOWN" } + "DPAD_RIGHT" + "DPAD_CENTER") {
            Screen.press(activity, key)
            activity = StartOldVersion.follow(stack)!!
        }
        assertEquals("FootballPlaybackActivity", activity.javaClass.simpleName)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.stub_layout)!!.visibility)
        val hours = activity.findViewById<TextView>(R.id.match_start_hours)!!.text.toString()
        assertTrue(hours, hours.matches(Regex("\\d\\d")))
    }
}
