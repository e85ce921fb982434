package com.veldaza.olltvbox.ui.vod

import android.widget.Button
import androidx.leanback.app.VerticalGridFragment
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.rest.entity.vod.VodItemEntity
import com.veldaza.olltvbox.start.OldVersionTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Films and series: the section's "show all" grid (VodGenre) has a genre menu; a genre picked there filters the grid, its first entry (all genres) takes the filter off. */
class VodGenreMenuTest : OldVersionTest() {
    @Suppress("DEPRECATION")
    @Test
    fun aGenreOfTheMenuFiltersTheSectionsGridAndAllGenresTakesItOff() {
        launch()
        // "Фільми та серіали", past its premium, chips, Amedia and partner rows to its films row, along it to "show all".
        keys("DPAD_DOWN", "DPAD_DOWN", "DPAD_RIGHT", *Array(4) { "DPAD_DOWN" }, *Array(10) { "DPAD_RIGHT" }, "DPAD_CENTER")
        assertEquals("VodGenreActivity", activity.javaClass.simpleName)
        val grid = activity.fragmentManager.findFragmentById(R.id.fragment_vod_genre) as VerticalGridFragment
        fun titles() = (0 until grid.adapter.size()).map { (grid.adapter.get(it) as VodItemEntity).title }
        val all = titles()
        // Up to the genre button, its menu, the second genre (after "all genres").
        keys("DPAD_UP", "DPAD_CENTER", "DPAD_DOWN", "DPAD_DOWN", "DPAD_CENTER")
        assertEquals("Драми", activity.findViewById<Button>(R.id.btn_filter_genre)!!.text.toString())
        val dramas = titles()
        assertTrue(dramas.toString(), "Таємниця маяка" in dramas && "Останній потяг" in dramas && "Літо в Карпатах" !in dramas)
        // The menu again, up to its first entry: every item is back.
        keys("DPAD_UP", "DPAD_CENTER", "DPAD_UP", "DPAD_UP", "DPAD_CENTER")
        assertEquals("Усі жанри", activity.findViewById<Button>(R.id.btn_filter_genre)!!.text.toString())
        assertEquals(all, titles())
    }
}
