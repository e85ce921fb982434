/*
 * Loads the home menu through HomePresenter and takes the lists of the "main" item. It checks that
 * two titled rows carry the view codes that ModuleVariant defines. It then passes that item's
 * gallery list to the grid presenter and checks that, of the titles returned, only the paid one
 * has subs set. Both views throw from errorData, so an error reported by either presenter fails
 * the test where it happens.
 */
package com.dorvonor.app.home

import android.app.Application
import android.content.res.Resources
import androidx.navigation.NavDirections
import com.dorvonor.app.StandIn
import com.dorvonor.app.home.model.DataSource
import com.dorvonor.app.view.collection.dialog.filter.model.FilterOption
import com.dorvonor.app.view.collection.dialog.sort.model.SortOption
import com.dorvonor.app.view.grid.CategoryGridContract
import com.dorvonor.app.view.grid.module.ModuleType
import com.dorvonor.app.view.grid.module.ModuleVariant
import com.dorvonor.app.view.menu.model.ListItemEntity
import com.dorvonor.app.view.menu.model.MenuItemEntity
import com.dorvonor.app.view.menu.model.ModuleConfig
import com.dorvonor.domain.core.ErrorModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The home menu's rows as HomePresenter and the grid presenter build them from the stand-in's data. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HomeRowsTest {
    private val standIn = StandIn()

    @After
    fun tearDown() {
        standIn.stop()
    }

    @Test
    fun rowsKeepTheViewTheDataGivesAndOnlyPaidGalleryTitlesCarryASubscription() {
        // Set only by initMenu, so await below waits for loadData to deliver the menu.
        var menu: List<MenuItemEntity>? = null
        val home = standIn.koin.get<HomeContract.Presenter>()
        home.onAttach(object : HomeContract.View {
            override fun getResources(): Resources = RuntimeEnvironment.getApplication().resources
            override fun initMenu(menuItems: List<MenuItemEntity>) { menu = menuItems }
            override fun navigateTo(direction: NavDirections) {}
            override fun initMy(myItems: List<ModuleConfig>) {}
            override fun initFootball(footballItems: List<ModuleConfig>) {}
            override fun reloadConfigItems(items: List<ModuleConfig>) {}
            override fun errorData(item: ErrorModel) { throw AssertionError("error $item") }
        })
        home.loadData()
        // first throws if no menu item has the id "main", and lists!! fails if that item has no
        // lists.
        val rows = standIn.await("menu") { menu }.first { it.id == "main" }.lists!!
        // The expected values are taken from ModuleVariant, so these checks compare each row's
        // view with the codes defined there rather than with literal numbers.
        assertEquals(ModuleVariant.HORIZONTAL.view, rows.first { it.title == "Серіали" }.view)
        assertEquals(ModuleVariant.VERTICAL.view, rows.first { it.title == "Нові фільми" }.view)

        // Set by the grid view's initView, which this test triggers only once, for the gallery
        // row.
        var gallery: DataSource<ListItemEntity>? = null
        val grid = standIn.koin.get<CategoryGridContract.GridPresenter>()
        grid.onAttach(object : CategoryGridContract.GridView {
            override fun initView(config: ModuleConfig, data: DataSource<ListItemEntity>, page: Int, forceScroll: Boolean) {
                gallery = data
            }
            override fun errorData(item: ErrorModel) { throw AssertionError("error $item") }
            override fun openSorting(orderResult: List<SortOption>) {}
            override fun openFilter(genreResult: List<FilterOption>, countryResult: List<FilterOption>, yearResult: List<FilterOption>) {}
            override fun getResources(): Resources = RuntimeEnvironment.getApplication().resources
        })
        // Loads page 1 of the first list whose type equals the GALLERY type, and first throws if
        // the menu has no gallery row.
        grid.loadData(rows.first { it.type == ModuleType.GALLERY.type }, 1)
        val titles = standIn.await("gallery") { gallery }.list
        // The free title must have subs null and the paid one non-null. first throws if either
        // title is missing from the returned page.
        assertNull("free title", titles.first { it.title == "Зимовий сад" }.subs)
        assertNotNull("paid title", titles.first { it.title == "Код доступу" }.subs)
        home.onDetach()
        grid.onDetach()
    }
}
