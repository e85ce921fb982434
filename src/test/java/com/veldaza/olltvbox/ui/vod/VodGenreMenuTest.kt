package com.veldaza.olltvbox.ui.vod

import android.widget.Button
import androidx.leanback.app.VerticalGridFragment
import com.dorvonor.start.Screen
import com.dorvonor.stubserver.StubServer
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.rest.entity.vod.VodItemEntity
import com.veldaza.olltvbox.start.StartOldVersion
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Films and series: the section's "show all" grid (VodGenre) has a genre menu; a genre picked there filters the grid. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class VodGenreMenuTest {

    companion object {
        private var server: StubServer? = null
        @BeforeClass @JvmStatic fun start() { server = StartOldVersion.startServer() }
        @AfterClass @JvmStatic fun stop() { server?.stop() }
    }

    @Suppress("DEPRECATION")
    @Test
    fun aGenreOfTheMenuFiltersTheSectionsGrid() {
        val stack = mutableListOf(StartOldVersion.launch())
        var activity = StartOldVersion.follow(stack)!!
        fun keys(vararg keys: String) = keys.forEach { key ->
            Screen.press(activity, key)
            activity = StartOldVersion.follow(stack)!!
        }
        // "Фільми та серіали", its films row, along it to "show all".
        keys("DPAD_DOWN", "DPAD_DOWN", "DPAD_RIGHT", "DPAD_DOWN", "DPAD_DOWN", *Array(10) { "DPAD_RIGHT" }, "DPAD_CENTER")
        assertEquals("VodGenreActivity", activity.javaClass.simpleName)
        // Up to the genre button, its menu, the second genre.
        keys("DPAD_UP", "DPAD_CENTER", "DPAD_DOWN", "DPAD_CENTER")
        assertEquals("Драми", activity.findViewById<Button>(R.id.btn_filter_genre)!!.text.toString())
        val grid = activity.fragmentManager.findFragmentById(R.id.fragment_vod_genre) as VerticalGridFragment
        val titles = (0 until grid.adapter.size()).map { (grid.adapter.get(it) as VodItemEntity).title }
        assertTrue(titles.toString(), "Таємниця маяка" in titles && "Останній потяг" in titles && "Літо в Карпатах" !in titles)
    }
}
