/*
 * Launches the main activity and checks its homepage rows and D-pad navigation. After settling,
 * focus must sit on the "Головна" menu entry. The adapter of the HomepageFragment hosted by
 * MainFragment is read as a list of ListRows, whose header names must include films, TV, football
 * and radio. The films row is checked for its 11 items plus a ShowAllItem. Then one right press
 * and four down presses must land focus on the TV channel card "Перший".
 */
package com.veldaza.olltvbox.ui.homepage

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ListRow
import com.dorvonor.start.Screen
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.start.OldVersionTest
import com.veldaza.olltvbox.start.StartOldVersion
import com.veldaza.olltvbox.ui.homepage.view.HomepageFragment
import com.veldaza.olltvbox.ui.mainmenu.MainFragment
import com.veldaza.olltvbox.ui.showall.ShowAllItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The main menu opens on the homepage; its rows come from the stand-in and the keys move from the menu into them. */
class HomepageRowsTest : OldVersionTest() {
    @Test
    fun theHomepageShowsItsRowsAndTheKeysMoveFromTheMenuToTheTvRow() {
        val activity = StartOldVersion.launch().get()
        Screen.settle(activity)
        assertTrue(Screen.describe(activity).contains("focus: LinearLayout \"Головна\""))

        @Suppress("DEPRECATION")
        val main = activity.fragmentManager.fragments.filterIsInstance<MainFragment>().single()
        val rows = ((main.mainFragment as HomepageFragment).adapter as ArrayObjectAdapter).unmodifiableList<ListRow>()
        val titles = rows.map { it.headerItem.name }
        for (title in listOf(R.string.str_home_content_films, R.string.str_home_content_tv, R.string.str_home_content_football, R.string.str_music_title_radio)) {
            // The collected titles are the failure message, so a missing row shows which rows were
            // there.
            assertTrue(titles.toString(), titles.contains(activity.getString(title)))
        }
        // 21 films: the row shows 11 and then its "show all" card
        val films = rows.first { it.headerItem.name == activity.getString(R.string.str_home_content_films) }.adapter
        assertEquals(12, films.size())
        assertTrue(films.get(11) is ShowAllItem)

        Screen.press(activity, "DPAD_RIGHT")
        repeat(4) { Screen.press(activity, "DPAD_DOWN") }
        Screen.settle(activity)
        assertTrue(Screen.describe(activity), Screen.describe(activity).contains("focus: TvChannelCardView \"Перший\""))
    }
}
