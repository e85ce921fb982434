package com.veldaza.olltvbox.ui.music

import android.widget.TextView
import androidx.leanback.app.VerticalGridFragment
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.rest.entity.music.RadioItemEntity
import com.veldaza.olltvbox.start.OldVersionTest
import org.junit.Assert.assertEquals
import org.junit.Test

/** Radio: the homepage radio row's "show all" opens the stations' grid (MusicGenres), and a station there plays. */
class RadioPlayTest : OldVersionTest() {
    @Suppress("DEPRECATION")
    @Test
    fun theRadioRowsShowAllOpensTheStationsAndOnePlays() {
        launch()
        // The homepage's last row (radio), along it to its "show all" card.
        keys("DPAD_RIGHT", *Array(9) { "DPAD_DOWN" }, *Array(11) { "DPAD_RIGHT" }, "DPAD_CENTER")
        assertEquals("MusicGenresActivity", activity.javaClass.simpleName)
        val grid = activity.fragmentManager.fragments.first { it is VerticalGridFragment } as VerticalGridFragment
        assertEquals(12, grid.adapter.size())
        val first = grid.adapter.get(0) as RadioItemEntity

        keys("DPAD_CENTER")
        assertEquals("PlaybackActivity", activity.javaClass.simpleName)
        assertEquals(first.title, activity.findViewById<TextView>(R.id.player_control_title)?.text?.toString())
    }
}
