package com.veldaza.olltvbox.ui.music

import android.widget.TextView
import androidx.leanback.app.VerticalGridFragment
import com.dorvonor.start.Screen
import com.dorvonor.stubserver.StubServer
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.rest.entity.music.RadioItemEntity
import com.veldaza.olltvbox.start.StartOldVersion
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Radio: the homepage radio row's "show all" opens the stations' grid (MusicGenres), and a station there plays. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class RadioPlayTest {

    companion object {
        private var server: StubServer? = null
        @BeforeClass @JvmStatic fun start() { server = StartOldVersion.startServer() }
        @AfterClass @JvmStatic fun stop() { server?.stop() }
    }

    @Suppress("DEPRECATION")
    @Test
    fun theRadioRowsShowAllOpensTheStationsAndOnePlays() {
        val stack = mutableListOf(StartOldVersion.launch())
        var activity = StartOldVersion.follow(stack)!!
        // The homepage's last row (radio), along it to its "show all" card.
        for (key in listOf("DPAD_RIGHT") + List(9) { "DPAD_DOWN" } + List(11) { "DPAD_RIGHT" } + "DPAD_CENTER") {
            Screen.press(activity, key)
            activity = StartOldVersion.follow(stack)!!
        }
        assertEquals("MusicGenresActivity", activity.javaClass.simpleName)
        val grid = activity.fragmentManager.fragments.first { it is VerticalGridFragment } as VerticalGridFragment
        assertEquals(12, grid.adapter.size())
        val first = grid.adapter.get(0) as RadioItemEntity

        Screen.press(activity, "DPAD_CENTER")
        activity = StartOldVersion.follow(stack)!!
        assertEquals("PlaybackActivity", activity.javaClass.simpleName)
        assertEquals(first.title, activity.findViewById<TextView>(R.id.player_control_title)?.text?.toString())
    }
}
