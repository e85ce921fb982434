package com.veldaza.olltvbox.player

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ListRow
import com.dorvonor.start.Screen
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.rest.ServiceGenerator
import com.veldaza.olltvbox.rest.VodService
import com.veldaza.olltvbox.rest.entity.vod.MoviePlayerModel
import com.veldaza.olltvbox.start.OldVersionTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The player: a free series plays its first episode with its season and related rows, next and previous move along the season; a film picked in the related row plays in its place; an ivi item plays from the partner's signed answer. */
class PlaybackTest : OldVersionTest() {
    private fun play(id: String): Pair<PlaybackActivity, PlaybackFragment> {
        val app = RuntimeEnvironment.getApplication()
        Screen.beTelevision(app)
        val vod = ServiceGenerator.createService(VodService::class.java)
        val item = vod.getMovieCard(id).execute().body()!!.apply { recommendations = vod.getRecommendationForList(id).execute().body() }
        val intent = Intent(app, PlaybackActivity::class.java).putExtra("extras", MoviePlayerModel(item, false))
        val activity = Robolectric.buildActivity(PlaybackActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        Screen.settle(activity)
        @Suppress("DEPRECATION")
        return activity to activity.fragmentManager.fragments.filterIsInstance<PlaybackFragment>().single()
    }

    @Test
    fun episodesPlayInTurnUnderTheirSeasonAndRelatedRows() {
        val (activity, fragment) = play("509")
        val rows = (fragment.adapter as ArrayObjectAdapter).unmodifiableList<Any>().filterIsInstance<ListRow>()
        assertEquals(listOf("Сезон 1", activity.getString(R.string.related_movies)), rows.map { it.headerItem.name })
        val model = fragment.playlistActionListener!!.playerModel
        assertEquals("5091", model.currentVideo!!.id)
        Screen.press(activity, "BUTTON_R1")
        Screen.settle(activity)
        assertEquals("5092", model.currentVideo!!.id)
        assertTrue(model.currentVideo!!.mediaURL!!.endsWith("old-5092.m3u8"))
        Screen.press(activity, "BUTTON_L1")
        Screen.settle(activity)
        assertEquals("5091", model.currentVideo!!.id)
    }

    @Test
    fun aFilmPickedInTheRelatedRowPlaysInPlaceOfTheFirst() {
        val (activity, fragment) = play("501")
        // The controls (a key brings them back once faded), down to the related row, its second film.
        for (key in listOf("DPAD_UP", "DPAD_DOWN", "DPAD_RIGHT", "DPAD_CENTER")) Screen.press(activity, key)
        Screen.settle(activity)
        assertEquals("Таємниця маяка", activity.findViewById<TextView>(R.id.player_control_title)!!.text.toString())
        // The controls act on it from then on (favourite, menus, next).
        assertEquals("503", fragment.playlistActionListener!!.playerModel.currentVideo!!.id)
    }

    @Test
    fun anIviItemPlaysFromThePartnersSignedAnswer() {
        val (_, fragment) = play("504")
        val url = fragment.playlistActionListener!!.playerModel.currentVideo!!.mediaURL
        assertTrue(url.toString(), url!!.contains("old-ivi90504-"))
    }
}
