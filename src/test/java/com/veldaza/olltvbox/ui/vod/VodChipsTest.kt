package com.veldaza.olltvbox.ui.vod

import androidx.leanback.app.VerticalGridFragment
import com.dorvonor.start.Screen
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.rest.entity.vod.VodItemEntity
import com.veldaza.olltvbox.start.OldVersionTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Films and series open on their premium row above the chips row; a chip ("Новинки") opens its list, the section's new items, in VodGenre. */
class VodChipsTest : OldVersionTest() {
    @Suppress("DEPRECATION")
    @Test
    fun thePremiumRowLeadsAndAChipOpensItsList() {
        launch()
        keys("DPAD_DOWN", "DPAD_DOWN", "DPAD_RIGHT")
        assertTrue(Screen.describe(activity), Screen.describe(activity).contains("focus: VodAllPremiumCardView \"Останній потяг\""))
        keys("DPAD_DOWN", "DPAD_CENTER")
        assertEquals("VodGenreActivity", activity.javaClass.simpleName)
        val grid = activity.fragmentManager.findFragmentById(R.id.fragment_vod_genre) as VerticalGridFragment
        assertEquals("Новинки", grid.title)
        val titles = (0 until grid.adapter.size()).map { (grid.adapter.get(it) as VodItemEntity).title }
        assertEquals(listOf("Літо в Карпатах", "Останній потяг", "Місто вночі"), titles)
    }
}
