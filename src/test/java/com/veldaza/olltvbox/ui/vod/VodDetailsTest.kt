/*
 * Signs in, opens VodDetailsActivity for film 502 and checks its details rows and actions. The
 * adapter must hold a ListRow headed with the related-movies string. Its first row, a
 * DetailsOverviewRow, supplies the actions, which must include the Buy label. The action with id 3
 * is clicked twice through the details presenter's listener. After the first click the server's
 * favourites hold 502 and the label reads the remove-from-favourites string; after the second, no
 * favourites list holds it.
 */
package com.veldaza.olltvbox.ui.vod

import android.content.Intent
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.DetailsOverviewRow
import androidx.leanback.widget.ListRow
import com.dorvonor.start.Screen
import com.veldaza.olltvbox.OllAction
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.rest.entity.vod.VodItemEntity
import com.veldaza.olltvbox.start.OldVersionTest
import com.veldaza.olltvbox.ui.vod.view.VodDetailsActivity
import com.veldaza.olltvbox.ui.vod.view.VodDetailsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** A film's details, signed in: its related row, its Buy button (a paid film), and the favourite button adding and removing it. */
class VodDetailsTest : OldVersionTest() {
    @Test
    fun aFilmShowsRelatedAndBuyAndTogglesItsFavourite() {
        val app = RuntimeEnvironment.getApplication()
        Screen.beTelevision(app)
        signIn()
        val intent = Intent(app, VodDetailsActivity::class.java).putExtra(VodDetailsActivity.ITEM, VodItemEntity().apply { id = "502" })
        val activity = Robolectric.buildActivity(VodDetailsActivity::class.java, intent).setup().get()
        Screen.settle(activity)
        @Suppress("DEPRECATION")
        val details = activity.fragmentManager.fragments.filterIsInstance<VodDetailsFragment>().single()
        val rows = (details.adapter as ArrayObjectAdapter).unmodifiableList<Any>()
        assertTrue(rows.toString(), rows.any { it is ListRow && it.headerItem?.name == activity.getString(R.string.related_movies) })

        val actions = (rows[0] as DetailsOverviewRow).actionsAdapter
        val buttons = (0 until actions.size()).map { actions.get(it) as OllAction }
        assertTrue(buttons.any { it.label1 == activity.getString(R.string.str_vod_details_buy) })
        // single() fails if no action, or more than one, has id 3; the same object is clicked both
        // times, so its label is read after the first click.
        val favourite = buttons.single { it.id == 3L }
        // Calling the listener directly skips focus and key handling and goes straight to the
        // click logic.
        details.detailsPresenter!!.onActionClickedListener.onActionClicked(favourite)
        Screen.settle(activity)
        // favourites maps each key to a collection of ids; any of them holding 502 counts.
        assertTrue(server!!.old.state.favourites.values.any { "502" in it })
        assertEquals(activity.getString(R.string.str_vod_details_from_fav), favourite.label1)
        details.detailsPresenter!!.onActionClickedListener.onActionClicked(favourite)
        Screen.settle(activity)
        assertFalse(server!!.old.state.favourites.values.any { "502" in it })
    }
}
