/*
 * Follows a favourite from the details page to the "Моє" home section. The test first signs in
 * through AuthInteractor with the code read from the server state. It then asks DetailPresenter to
 * add item 103 to favourites and waits for initMy to report true. Next, HomePresenter's loadMy
 * yields the My rows, and the my-movies row must have a presenter in ModulePresenterSelector.
 * Finally, the grid presenter loads that row. The row is loaded only after the favourite is
 * confirmed, because the final check expects the row to contain it.
 */
package com.dorvonor.app.home

import android.app.Application
import android.content.res.Resources
import androidx.navigation.NavDirections
import com.dorvonor.app.R
import com.dorvonor.app.StandIn
import com.dorvonor.app.detail.DetailContract
import com.dorvonor.app.home.data.DataSourceLoader
import com.dorvonor.app.home.model.DataSource
import com.dorvonor.app.view.collection.dialog.filter.model.FilterOption
import com.dorvonor.app.view.collection.dialog.sort.model.SortOption
import com.dorvonor.app.view.grid.CategoryGridContract
import com.dorvonor.app.view.grid.presenter.ModulePresenterSelector
import com.dorvonor.app.view.menu.model.DetailItemAdditionalEntity
import com.dorvonor.app.view.menu.model.DetailItemEntity
import com.dorvonor.app.view.menu.model.DetailItemPersonsEntity
import com.dorvonor.app.view.menu.model.ListItemEntity
import com.dorvonor.app.view.menu.model.MenuItemEntity
import com.dorvonor.app.view.menu.model.ModuleConfig
import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.interactor.AuthInteractor
import com.dorvonor.domain.model.menu.SeasonStructureItem
import com.dorvonor.domain.model.menu.SeriesEntityList
import com.dorvonor.domain.model.request.LoginRequest
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** "Моє": a favourite added on the details page comes back as a row the home grid can show. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MyListsTest {
    private val standIn = StandIn()
    /**
     * Used for both login calls and as the key under which the server state holds the SMS code
     * sent to it.
     */
    private val phone = "+380501234567"

    @After
    fun tearDown() {
        standIn.stop()
    }

    @Test
    fun aFavouriteAddedOnDetailsIsListedInMyMoviesRow() {
        // Signed in as the stand-in's user, by the SMS code it sends.
        runBlocking {
            val auth = standIn.koin.get<AuthInteractor>()
            // The token is requested before logging in, and its result is not checked.
            auth.getAccessToken()
            // The first call sends no code. A null result means no error here, and the next line
            // expects it to have left an SMS code for this phone in the server state.
            assertNull(auth.doLogin(LoginRequest(phone, null)))
            // The second call sends that code, and null again means the login succeeded.
            assertNull(auth.doLogin(LoginRequest(phone, standIn.server.state.smsCodes[phone])))
        }
        // Set by initMy. await waits for a non-null value, and the assert then requires true, so a
        // false report fails the test instead of passing.
        var favourite: Boolean? = null
        val detail = standIn.koin.get<DetailContract.Presenter>()
        detail.onAttach(object : DetailContract.View {
            override fun initMy(favorite: Boolean) { favourite = favorite }
            override fun initDetail(item: DetailItemEntity, person: DetailItemPersonsEntity?, season: MutableList<SeasonStructureItem>?,
                                    tvList: DataSource<ListItemEntity>?, detailItemAdditionalEntity: DetailItemAdditionalEntity) {}
            override fun initSeries(series: List<ListItemEntity>, id: Long, last: SeriesEntityList?) {}
            override fun errorData(item: ErrorModel) { throw AssertionError("error $item") }
            override fun navigateTo(direction: NavDirections) {}
        })
        // Adds item 103 through the same presenter the details screen uses, and the result comes
        // back through initMy.
        detail.addToFavorite(103)
        assertEquals(true, standIn.await("favourite") { favourite })

        var my: List<ModuleConfig>? = null
        val home = standIn.koin.get<HomeContract.Presenter>()
        home.onAttach(object : HomeContract.View {
            override fun getResources(): Resources = RuntimeEnvironment.getApplication().resources
            override fun initMenu(menuItems: List<MenuItemEntity>) {}
            override fun navigateTo(direction: NavDirections) {}
            override fun initMy(myItems: List<ModuleConfig>) { my = myItems }
            override fun initFootball(footballItems: List<ModuleConfig>) {}
            override fun reloadConfigItems(items: List<ModuleConfig>) {}
            override fun errorData(item: ErrorModel) { throw AssertionError("error $item") }
        })
        home.loadMy()
        // Picks the row by its title resource rather than by position, and first throws if loadMy
        // reports no my-movies row.
        val movies = standIn.await("my rows") { my }.first { it.titleResId == R.string.my_movies }
        // The home grid shows only the rows its presenter selector has a presenter for.
        val selector = ModulePresenterSelector(RuntimeEnvironment.getApplication(), null, DataSourceLoader(), null, null)
        assertNotNull("a presenter for my movies", selector.getPresenter(movies))

        var row: DataSource<ListItemEntity>? = null
        val grid = standIn.koin.get<CategoryGridContract.GridPresenter>()
        grid.onAttach(object : CategoryGridContract.GridView {
            override fun initView(config: ModuleConfig, data: DataSource<ListItemEntity>, page: Int, forceScroll: Boolean) { row = data }
            override fun errorData(item: ErrorModel) { throw AssertionError("error $item") }
            override fun openSorting(orderResult: List<SortOption>) {}
            override fun openFilter(genreResult: List<FilterOption>, countryResult: List<FilterOption>, yearResult: List<FilterOption>) {}
            override fun getResources(): Resources = RuntimeEnvironment.getApplication().resources
        })
        // Loads page 1 of the my-movies row, and initView hands its data to row.
        grid.loadData(movies, 1)
        // The list must equal exactly one title, so any other favourite held for this user on the
        // server would also fail this check.
        assertEquals(listOf("Зимовий сад"), standIn.await("my movies") { row }.list.map { it.title })
        // All three presenters are detached before tearDown stops StandIn.
        detail.onDetach()
        home.onDetach()
        grid.onDetach()
    }
}
