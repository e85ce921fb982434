package com.veldaza.olltvbox.player

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.dorvonor.start.Screen
import com.dorvonor.stubserver.StubServer
import com.veldaza.olltvbox.PlayerSettingsMenuFragment
import com.veldaza.olltvbox.rest.ServiceGenerator
import com.veldaza.olltvbox.rest.VodService
import com.veldaza.olltvbox.rest.entity.vod.MoviePlayerModel
import com.veldaza.olltvbox.start.StartOldVersion
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The player's controls: the more button opens the quality menu, and the quality picked there is the one checked when it opens again. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class PlayerControlsTest {
    companion object {
        private var server: StubServer? = null
        @BeforeClass @JvmStatic fun start() { server = StartOldVersion.startServer() }
        @AfterClass @JvmStatic fun stop() { server?.stop() }
    }

    private fun control(root: View, id: Int): PlayerControlItem? =
        if (root is PlayerControlItem && root.itemId == id) root
        else (root as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { control(group.getChildAt(it), id) } }

    @Suppress("DEPRECATION")
    @Test
    fun theQualityPickedInTheMenuStaysChecked() {
        val app = RuntimeEnvironment.getApplication()
        Screen.beTelevision(app)
        val vod = ServiceGenerator.createService(VodService::class.java)
        val item = vod.getMovieCard("509").execute().body()!!
        val intent = Intent(app, PlaybackActivity::class.java).putExtra("extras", MoviePlayerModel(item, false))
        val activity = Robolectric.buildActivity(PlaybackActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        Screen.settle(activity)
        fun openQualityMenu(): PlayerSettingsMenuFragment {
            control(activity.window.decorView, 2004)!!.performClick()
            control(activity.window.decorView, 2008)!!.performClick()
            Screen.settle(activity)
            return activity.fragmentManager.fragments.filterIsInstance<PlayerSettingsMenuFragment>().single()
        }
        val menu = openQualityMenu()
        assertEquals(listOf("Авто", "Висока", "Середня", "Низька"), menu.actions.map { it.title.toString() })
        assertEquals("Авто", menu.actions.single { it.isChecked }.title)
        menu.onGuidedActionClicked(menu.actions[3])
        Screen.settle(activity)
        assertEquals("Низька", openQualityMenu().actions.single { it.isChecked }.title)
    }
}
