/*
 * Drives the football section through two presenters taken from StandIn's Koin graph.
 * HomePresenter's loadFootball hands the module configs to the view, and each config is then
 * passed to the grid presenter, whose view stores the row it gets under the config's id. Once a
 * row exists for every module, the test checks the ids 0 to 4 and the poster, tournament and
 * finished-match rows. It also checks that ModulePresenterSelector returns a presenter for every
 * config. Both presenters are detached at the end, and StandIn is stopped after each test.
 */
package com.dorvonor.app.home

import android.app.Application
import android.content.res.Resources
import androidx.navigation.NavDirections
import com.dorvonor.app.StandIn
import com.dorvonor.app.home.data.DataSourceLoader
import com.dorvonor.app.home.model.DataSource
import com.dorvonor.app.view.collection.dialog.filter.model.FilterOption
import com.dorvonor.app.view.collection.dialog.sort.model.SortOption
import com.dorvonor.app.view.grid.CategoryGridContract
import com.dorvonor.app.view.grid.presenter.ModulePresenterSelector
import com.dorvonor.app.view.menu.model.ListItemEntity
import com.dorvonor.app.view.menu.model.MenuItemEntity
import com.dorvonor.app.view.menu.model.ModuleConfig
import com.dorvonor.domain.core.ErrorModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The football menu item's modules, as HomePresenter builds them, each load their row and have a presenter. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FootballSectionTest {
    private val standIn = StandIn()

    @After
    fun tearDown() {
        standIn.stop()
    }

    @Test
    fun everyFootballModuleLoadsItsRow() {
        // modules is read with !! right after loadFootball, with no await, so the test expects
        // initFootball to have been called by the time loadFootball returns.
        var modules: List<ModuleConfig>? = null
        val home = standIn.koin.get<HomeContract.Presenter>()
        home.onAttach(object : HomeContract.View {
            override fun getResources(): Resources = RuntimeEnvironment.getApplication().resources
            override fun initMenu(menuItems: List<MenuItemEntity>) {}
            override fun navigateTo(direction: NavDirections) {}
            override fun initMy(myItems: List<ModuleConfig>) {}
            override fun initFootball(footballItems: List<ModuleConfig>) { modules = footballItems }
            override fun reloadConfigItems(items: List<ModuleConfig>) {}
            override fun errorData(item: ErrorModel) {}
        })
        home.loadFootball()

        // Keyed by config id so rows can be looked up by the ids asserted below. A second initView
        // for the same id replaces the earlier row.
        val rows = mutableMapOf<Int?, DataSource<ListItemEntity>>()
        val grid = standIn.koin.get<CategoryGridContract.GridPresenter>()
        grid.onAttach(object : CategoryGridContract.GridView {
            override fun initView(config: ModuleConfig, data: DataSource<ListItemEntity>, page: Int, forceScroll: Boolean) {
                rows[config.id] = data
            }
            // Any grid error fails the test at once, instead of only leaving a row missing.
            override fun errorData(item: ErrorModel) { throw AssertionError("error $item") }
            override fun openSorting(orderResult: List<SortOption>) {}
            override fun openFilter(genreResult: List<FilterOption>, countryResult: List<FilterOption>, yearResult: List<FilterOption>) {}
            override fun getResources(): Resources = RuntimeEnvironment.getApplication().resources
        })
        modules!!.forEach { grid.loadData(it, 1) }

        // The block yields the map only once it holds one entry per module, for example 5 entries
        // for ids 0 to 4, and yields null until then.
        standIn.await("every row") { rows.takeIf { it.size == modules!!.size } }
        assertEquals(listOf(0, 1, 2, 3, 4), modules!!.map { it.id })
        // single() throws unless row 0 holds exactly one item, and that item's image URL must end
        // in football-1.png.
        assertTrue("poster", rows[0]!!.list.single().image!!.endsWith("football-1.png"))
        assertTrue("tournaments", rows[2]!!.list.isNotEmpty() && rows[2]!!.list.all { it.footballTournament != null })
        assertTrue("finished matches", rows[4]!!.list.any { it.footballMatch?.isFinished == true })
        // Built directly from a context and a DataSourceLoader, with the other arguments null.
        // all() turns false if any config's type has no presenter.
        val selector = ModulePresenterSelector(RuntimeEnvironment.getApplication(), null, DataSourceLoader(), null, null)
        assertTrue("a presenter for each row", modules!!.all { selector.getPresenter(it) != null })
        home.onDetach()
        grid.onDetach()
    }
}
