package com.veldaza.olltvbox.tv

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.leanback.app.GuidedStepFragment
import com.dorvonor.start.Screen
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.player.PlaybackFragment
import com.veldaza.olltvbox.start.OldVersionTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** TV: a live channel's programme menu lists its programmes by day, and a past one plays through DVR. */
class DvrTest : OldVersionTest() {
    @Suppress("DEPRECATION")
    @Test
    fun aPastProgrammeOfTheMenuPlaysThroughDvr() {
        launch()
        // The homepage's TV row: its first channel plays live.
        keys("DPAD_RIGHT", "DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_CENTER")
        val player = activity.fragmentManager.findFragmentByTag(activity.getString(R.string.playback_tag)) as PlaybackFragment
        // The controls (a key brings them back once faded), the programme button, two programmes back.
        if (!player.isControlsOverlayVisible) keys("DPAD_CENTER")
        keys("DPAD_RIGHT", "DPAD_RIGHT", "DPAD_CENTER", "DPAD_UP", "DPAD_UP")
        val menu = GuidedStepFragment.getCurrentGuidedStepFragment(activity.fragmentManager)!!
        val past = menu.actions[menu.selectedActionPosition]
        assertEquals("the programme menu of a live channel", "PlaybackActivity", activity.javaClass.simpleName)

        Screen.press(activity, "DPAD_CENTER")
        // Its recording plays: the player names it, under the channel, with its position and length (live has none).
        val subtitle = activity.findViewById<TextView>(R.id.player_control_subtitle)!!
        val length = activity.findViewById<View>(R.id.player_control_duration_full)!!
        for (i in 0 until 100) {
            if (subtitle.text == past.title && length.visibility == View.VISIBLE) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertEquals(past.title.toString(), subtitle.text.toString())
        assertEquals("Перший", activity.findViewById<TextView>(R.id.player_control_title)!!.text.toString())
        assertEquals(View.VISIBLE, length.visibility)
    }
}
