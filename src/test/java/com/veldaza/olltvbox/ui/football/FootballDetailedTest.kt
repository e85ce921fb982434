package com.veldaza.olltvbox.ui.football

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

/** Football: the past matches' "show all" opens them by day (FootballDetailed), and a finished match there plays. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class FootballDetailedTest {

    companion object {
        private var server: StubServer? = null
        @BeforeClass @JvmStatic fun start() { server = StartOldVersion.startServer() }
        @AfterClass @JvmStatic fun stop() { server?.stop() }
    }

    @Test
    fun thePastMatchesShowAllListsThemByDayAndOnePlays() {
        val stack = mutableListOf(StartOldVersion.launch())
        var activity = StartOldVersion.follow(stack)!!
        // The football page, down to its past matches, along them to "show all".
        for (key in List(5) { "DPAD_DOWN" } + "DPAD_RIGHT" + List(4) { "DPAD_DOWN" } + List(11) { "DPAD_RIGHT" } + "DPAD_CENTER") {
            Screen.press(activity, key)
            activity = StartOldVersion.follow(stack)!!
        }
        assertEquals("FootballDetailedActivity", activity.javaClass.simpleName)
        val texts = Screen.texts(activity.window.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("Портовики - Дніпровці", "Дніпровці - Карпатські леви")) && texts.any { it.endsWith(", середа") })

        Screen.press(activity, "DPAD_CENTER")
        activity = StartOldVersion.follow(stack)!!
        assertEquals("FootballPlaybackActivity", activity.javaClass.simpleName)
        // The controls fade out once it plays; their title stays bound to the match and its score.
        assertEquals("Портовики ( 0 : 0 ) Дніпровці", activity.findViewById<TextView>(R.id.player_control_title)?.text?.toString())
    }
}
