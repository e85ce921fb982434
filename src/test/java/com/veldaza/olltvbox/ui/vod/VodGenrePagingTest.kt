/*
 * Fetches page 0 of the films over the VOD service, hands it to VodGenreActivity through
 * TransitionHelper.showAllItem and checks that scrolling loads more. The grid starts with the 20
 * items of that page. Two down presses, once settled, must bring its size to 21, with "Стрічка з
 * архіву 15" at index 20.
 */
package com.veldaza.olltvbox.ui.vod

import androidx.leanback.app.VerticalGridFragment
import com.dorvonor.start.Screen
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.rest.ServiceGenerator
import com.veldaza.olltvbox.rest.VodService
import com.veldaza.olltvbox.rest.entity.common.CardType
import com.veldaza.olltvbox.rest.entity.vod.VodItemEntity
import com.veldaza.olltvbox.start.OldVersionTest
import com.veldaza.olltvbox.ui.showall.ShowAllItem
import com.veldaza.olltvbox.ui.vod.view.VodGenreActivity
import com.veldaza.olltvbox.util.TransitionHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** "Show all" of the films opens their grid with the page the row holds; moving down loads the next page. */
class VodGenrePagingTest : OldVersionTest() {
    @Test
    fun theFilmsGridLoadsTheNextPageAtItsEnd() {
        Screen.beTelevision(RuntimeEnvironment.getApplication())
        val page = ServiceGenerator.createService(VodService::class.java).getFilmItems(0).execute().body()!!.itemsBlock!!
        // The activity reads this shared field when it is built, so it must be set before
        // buildActivity; hasMore carries the fetched page's own flag over to the item.
        TransitionHelper.showAllItem = ShowAllItem(CardType.VOD, "", "Фільми", "category", "18", "18", page.items).apply { hasMore = page.hasMore() }
        val activity = Robolectric.buildActivity(VodGenreActivity::class.java).setup().get()
        Screen.settle(activity)
        @Suppress("DEPRECATION")
        val grid = activity.fragmentManager.findFragmentById(R.id.fragment_vod_genre) as VerticalGridFragment
        assertEquals(20, grid.adapter.size())

        repeat(2) { Screen.press(activity, "DPAD_DOWN") }
        Screen.settle(activity)
        // 20 + 1: the next page adds one film, placed after the first page's items at index 20.
        assertEquals(21, grid.adapter.size())
        assertEquals("Стрічка з архіву 15", (grid.adapter.get(20) as VodItemEntity).title)
    }
}
