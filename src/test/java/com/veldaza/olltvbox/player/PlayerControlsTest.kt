/*
 * Drives the player's settings menus by clicking PlayerControlItem views found by their item id.
 * It checks that a quality or audio track that was picked is the checked one when its menu opens
 * again. The test builds PlaybackActivity for card 509 and runs the main looper for four seconds
 * of virtual time. Each menu is opened by clicking the control with id 2004 and then the menu's
 * own control. The single PlayerSettingsMenuFragment present is then taken. Picks go through
 * onGuidedActionClicked, as a click would.
 */
package com.veldaza.olltvbox.player

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.dorvonor.start.Screen
import com.veldaza.olltvbox.PlayerSettingsMenuFragment
import com.veldaza.olltvbox.rest.ServiceGenerator
import com.veldaza.olltvbox.rest.VodService
import com.veldaza.olltvbox.rest.entity.vod.MoviePlayerModel
import com.veldaza.olltvbox.start.OldVersionTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The player's controls: the more button opens the quality menu, and the quality or audio track picked there is the one checked when it opens again. */
class PlayerControlsTest : OldVersionTest() {
    /**
     * Depth-first search that checks a view before its children and returns the first
     * PlayerControlItem with a matching itemId. A view that is not a group ends its branch, and
     * null comes back when nothing matches.
     */
    private fun control(root: View, id: Int): PlayerControlItem? =
        if (root is PlayerControlItem && root.itemId == id) root
        else (root as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { control(group.getChildAt(it), id) } }

    @Suppress("DEPRECATION")
    @Test
    fun theQualityAndAudioTrackPickedStayChecked() {
        val app = RuntimeEnvironment.getApplication()
        Screen.beTelevision(app)
        val vod = ServiceGenerator.createService(VodService::class.java)
        val item = vod.getMovieCard("509").execute().body()!!
        val intent = Intent(app, PlaybackActivity::class.java).putExtra("extras", MoviePlayerModel(item, false))
        val activity = Robolectric.buildActivity(PlaybackActivity::class.java, intent).setup().get()
        // idleFor moves the main looper's clock four seconds ahead and runs the tasks that fall
        // due in that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        Screen.settle(activity)
        fun openMenu(id: Int): PlayerSettingsMenuFragment {
            control(activity.window.decorView, 2004)!!.performClick()
            control(activity.window.decorView, id)!!.performClick()
            Screen.settle(activity)
            // single() throws if there is no menu fragment or more than one, so each pick must
            // leave no menu behind before the next one opens.
            return activity.fragmentManager.fragments.filterIsInstance<PlayerSettingsMenuFragment>().single()
        }
        fun pick(menu: PlayerSettingsMenuFragment, title: String) {
            menu.onGuidedActionClicked(menu.actions.single { it.title == title })
            Screen.settle(activity)
        }
        val menu = openMenu(2008)
        // Four quality choices in this order, with Авто checked before anything is picked.
        assertEquals(listOf("Авто", "Висока", "Середня", "Низька"), menu.actions.map { it.title.toString() })
        assertEquals("Авто", menu.actions.single { it.isChecked }.title)
        pick(menu, "Низька")
        // Reopens the quality menu and checks that Низька kept its check. It picks Низька again so
        // that only one menu fragment is present for the next openMenu.
        pick(openMenu(2008).also { assertEquals("Низька", it.actions.single { it.isChecked }.title) }, "Низька")
        // The audio button, last of the row, lists the media's audio languages.
        val audio = openMenu(2010)
        // The audio entries are language codes, with ukr first.
        assertEquals(listOf("ukr", "eng"), audio.actions.map { it.title.toString() })
        pick(audio, "eng")
        assertEquals("eng", openMenu(2010).actions.single { it.isChecked }.title)
    }
}
