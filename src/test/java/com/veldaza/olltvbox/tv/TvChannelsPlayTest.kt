package com.veldaza.olltvbox.tv

import android.widget.TextView
import com.dorvonor.start.Screen
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.start.OldVersionTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** TV: the channels' "all" chip opens the genre grid (TvGenre) of every channel, and a channel there plays live. */
class TvChannelsPlayTest : OldVersionTest() {
    @Test
    fun allChannelsChipOpensTheGenreGridAndAChannelPlaysLive() {
        launch()
        keys("DPAD_DOWN", "DPAD_RIGHT", "DPAD_DOWN", "DPAD_CENTER")
        assertEquals("TvGenreActivity", activity.javaClass.simpleName)
        val texts = Screen.texts(activity.window.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("Усі", "Перший", "Новини 24", "Кіно", "Футбол 1")))

        keys("DPAD_CENTER")
        assertEquals("PlaybackActivity", activity.javaClass.simpleName)
        // The controls fade out once it plays; their title and marker stay bound to the live channel.
        assertEquals("Перший", activity.findViewById<TextView>(R.id.player_control_title)?.text?.toString())
    }
}
