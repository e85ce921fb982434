package com.veldaza.olltvbox.tv

import android.widget.TextView
import com.dorvonor.start.Screen
import com.veldaza.olltvbox.R
import com.dorvonor.stubserver.StubServer
import com.veldaza.olltvbox.start.StartOldVersion
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** TV: the channels' "all" chip opens the genre grid (TvGenre) of every channel, and a channel there plays live. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class TvChannelsPlayTest {

    companion object {
        private var server: StubServer? = null

        @BeforeClass @JvmStatic
        fun startServer() {
            server = StartOldVersion.startServer()
        }

        @AfterClass @JvmStatic
        fun stopServer() {
            server?.stop()
        }
    }

    @Test
    fun allChannelsChipOpensTheGenreGridAndAChannelPlaysLive() {
        val stack = mutableListOf(StartOldVersion.launch())
        var activity = StartOldVersion.follow(stack)!!
        for (key in listOf("DPAD_DOWN", "DPAD_RIGHT", "DPAD_DOWN", "DPAD_CENTER")) {
            Screen.press(activity, key)
            activity = StartOldVersion.follow(stack)!!
        }
        assertEquals("TvGenreActivity", activity.javaClass.simpleName)
        val texts = Screen.texts(activity.window.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("Усі", "Перший", "Новини 24", "Кіно", "Футбол 1")))

        Screen.press(activity, "DPAD_CENTER")
        activity = StartOldVersion.follow(stack)!!
        assertEquals("PlaybackActivity", activity.javaClass.simpleName)
        // The controls fade out once it plays; their title and marker stay bound to the live channel.
        assertEquals("Перший", activity.findViewById<TextView>(R.id.player_control_title)?.text?.toString())
    }
}
