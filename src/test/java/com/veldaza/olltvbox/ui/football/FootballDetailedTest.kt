package com.veldaza.olltvbox.ui.football

import android.widget.TextView
import com.dorvonor.start.Screen
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.start.OldVersionTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Football: the past matches' "show all" opens them by day (FootballDetailed), and a finished match there plays. */
class FootballDetailedTest : OldVersionTest() {
    @Test
    fun thePastMatchesShowAllListsThemByDayAndOnePlays() {
        launch()
        // The football page, down to its past matches, along them to "show all".
        keys(*Array(5) { "DPAD_DOWN" }, "DPAD_RIGHT", *Array(4) { "DPAD_DOWN" }, *Array(11) { "DPAD_RIGHT" }, "DPAD_CENTER")
        assertEquals("FootballDetailedActivity", activity.javaClass.simpleName)
        val texts = Screen.texts(activity.window.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("Портовики - Дніпровці", "Дніпровці - Карпатські леви")) && texts.any { it.endsWith(", середа") })

        keys("DPAD_CENTER")
        assertEquals("FootballPlaybackActivity", activity.javaClass.simpleName)
        // The controls fade out once it plays; their title stays bound to the match and its score.
        assertEquals("Портовики ( 0 : 0 ) Дніпровці", activity.findViewById<TextView>(R.id.player_control_title)?.text?.toString())
    }
}
