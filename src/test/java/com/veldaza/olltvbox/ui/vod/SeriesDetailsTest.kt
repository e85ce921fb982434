/*
 * Opens VodDetailsActivity for item 506 on a television-configured app and checks its season
 * switching. episodes() finds, among the details adapter's rows, the single ListRow that is not a
 * SeasonListRow and whose first item is an Episode, and maps it to episode ids; season one gives
 * 5061 and 5062. Two down presses must focus the "Сезон 1" chip. Right then center picks the next
 * chip, after which the episode row holds only 5063.
 */
package com.veldaza.olltvbox.ui.vod

import android.content.Intent
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ListRow
import com.dorvonor.start.Screen
import com.veldaza.olltvbox.SeasonListRow
import com.veldaza.olltvbox.rest.entity.vod.Episode
import com.veldaza.olltvbox.rest.entity.vod.VodItemEntity
import com.veldaza.olltvbox.start.OldVersionTest
import com.veldaza.olltvbox.ui.vod.view.VodDetailsActivity
import com.veldaza.olltvbox.ui.vod.view.VodDetailsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** A series' details: its season chips and the first season's episodes; the second chip, pressed, swaps in its episodes. */
class SeriesDetailsTest : OldVersionTest() {
    @Test
    fun theSecondSeasonChipShowsItsEpisodes() {
        val app = RuntimeEnvironment.getApplication()
        Screen.beTelevision(app)
        val intent = Intent(app, VodDetailsActivity::class.java).putExtra(VodDetailsActivity.ITEM, VodItemEntity().apply { id = "506" })
        val activity = Robolectric.buildActivity(VodDetailsActivity::class.java, intent).setup().get()
        Screen.settle(activity)
        @Suppress("DEPRECATION")
        val details = activity.fragmentManager.fragments.filterIsInstance<VodDetailsFragment>().single()
        // The rows are read again on each call, so after the key presses it finds whichever row
        // holds episodes then; single() fails if none or more than one qualifies.
        fun episodes() = (details.adapter as ArrayObjectAdapter).unmodifiableList<Any>()
                .filterIsInstance<ListRow>().single { it !is SeasonListRow && it.adapter.size() > 0 && it.adapter.get(0) is Episode }
                .adapter.let { a -> (0 until a.size()).map { (a.get(it) as Episode).id } }
        assertEquals(listOf("5061", "5062"), episodes())

        for (key in listOf("DPAD_DOWN", "DPAD_DOWN")) Screen.press(activity, key)
        Screen.settle(activity)
        assertTrue(Screen.describe(activity), Screen.describe(activity).contains("focus: SeasonChipsCardView \"Сезон 1\""))
        for (key in listOf("DPAD_RIGHT", "DPAD_CENTER")) Screen.press(activity, key)
        Screen.settle(activity)
        assertEquals(listOf("5063"), episodes())
    }
}
