/*
 * Builds the home screen's data and pushes it to the attached view: the navigation menu, the "my"
 * content rows and the football rows. The coroutine methods run interactor calls on
 * backgroundContext through withContext and then pass the results to view methods. Because view is
 * nullable, each view call does nothing while no view is attached. loadData merges the server menu
 * with local "my", search and user items, then sorts them. loadFootball and
 * onFootballFilterClicked are synchronous and build fixed ModuleConfig lists, and the filter click
 * rebuilds only rows 3 and 4.
 */
package com.dorvonor.app.home

import com.dorvonor.app.R
import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.common.empty
import com.dorvonor.app.common.error.IErrorHandler
import com.dorvonor.app.common.presentation.BasePresenter
import com.dorvonor.app.player.mapper.MenuMapper
import com.dorvonor.app.view.grid.module.ModuleType
import com.dorvonor.app.view.grid.module.ModuleVariant
import com.dorvonor.app.view.menu.model.ListItemEntity
import com.dorvonor.app.view.menu.model.ModuleConfig
import com.dorvonor.app.view.menu.model.MenuItemEntity
import com.dorvonor.domain.core.Failure
import com.dorvonor.domain.core.Success
import com.dorvonor.domain.interactor.AuthInteractor
import com.dorvonor.domain.interactor.CountryInteractor
import com.dorvonor.domain.interactor.GenreInteractor
import com.dorvonor.domain.interactor.MenuInteractor
import com.dorvonor.domain.interactor.MyInteractor
import com.dorvonor.domain.interactor.YearInteractor
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomePresenter(
    private val menuInteractor: MenuInteractor,
    private val myInteractor: MyInteractor,
    private val genreInteractor: GenreInteractor,
    private val countryInteractor: CountryInteractor,
    private val yearInteractor: YearInteractor,
    private val authInteractor: AuthInteractor,
    private val mapper: MenuMapper,
    errorHandler: IErrorHandler
) : BasePresenter<HomeContract.View>(errorHandler), HomeContract.Presenter {

    override fun loadData() {
        launch {
            // Login state is read first because it decides whether a local "my" item exists and
            // whether the user item is "profile" or "enter".
            val isUserLogIn = withContext(backgroundContext) { authInteractor.isUserLogIn() }

            val myMenu = if (isUserLogIn) {
                // The local items use order values Int.MAX_VALUE - 2, - 1 and Int.MAX_VALUE,
                // counting up for my, search and user in that sequence.
                MenuItemEntity(
                    id = "my",
                    route = "/my/all",
                    exact = true,
                    order = Int.MAX_VALUE - 2,
                    name = Pair(view?.getResources()?.getString(R.string.menu_title_my).defIfNull(), true),
                    iconError = Pair(R.drawable.ic_my_menu, true),
                    lists = mutableListOf()
                )
            } else {
                null
            }

            val searchMenu = MenuItemEntity(
                id = "search",
                route = "/my/all",
                exact = true,
                order = Int.MAX_VALUE - 1,
                name = Pair("", false),
                iconError = Pair(R.drawable.ic_search_menu, true),
                lists = mutableListOf()
            )
            // This is the only local item with exact = false, so the later sort moves it behind
            // all exact items.
            val userMenu = MenuItemEntity(
                id = if (isUserLogIn) "profile" else "enter",
                route = "/all",
                exact = false,
                order = Int.MAX_VALUE,
                name = Pair(
                    view?.getResources()?.getString(if (isUserLogIn) R.string.menu_title_profile else R.string.menu_title_enter).defIfNull(),
                    true
                ),
                iconError = Pair(R.drawable.ic_user_menu, false)
            )

            // The server menu is fetched only after the local items are built. A result that is
            // neither Success nor Failure reaches the view in no form.
            val result = withContext(backgroundContext) { menuInteractor.getMenu() }
            if (result is Success) {
                val response = mapper.map(result.payload)

                val res = mutableListOf<MenuItemEntity>()
                var myAdded = false
                // Example: for server ids ["welcome", "main-1", "my"], "welcome" is dropped,
                // "main-1" gets an empty name and the main icon, and "my" is kept with the my icon
                // and sets myAdded. The "my" check sits outside the welcome filter and changes the
                // same object already added to res.
                response.forEach {
                    if (it.id != "welcome") {
                        // When the id is null, the safe call yields null, and defIfNull turns that
                        // into the Boolean the if needs.
                        if (it.id?.contains("main").defIfNull()) {
                            it.name = Pair("", false)
                            it.iconError = Pair(R.drawable.ic_main_menu, true)
                        }
                        res.add(it)
                    }
                    if (it.id == "my") {
                        it.iconError = Pair(R.drawable.ic_my_menu, true)
                        myAdded = true
                    }
                }
                // The local "my" item is added only when the user is logged in and the server menu
                // had no "my" entry, so the menu never holds two of them.
                if (myMenu != null && !myAdded) res.add(myMenu)
                // Search and user are appended last. The sort by exact then moves the non-exact
                // items behind the rest, and because sortedBy is stable each group keeps its
                // order.
                res.add(searchMenu)
                res.add(userMenu)

                // items not marked as non-exact come first
                view?.initMenu(res.sortedBy { it.exact == false }.defIfNull().toMutableList())
            }
            else if (result is Failure) {
                // A failed menu load reaches the view only as an error, and initMenu is not
                // called.
                view?.errorData(result.error)
            }
        }
    }

    /**
     * Like loadCountries, loadYears and loadOrder, this only starts a background load. The result
     * is neither checked nor passed to the view.
     */
    override fun loadGenres() {
        launch {
            withContext(backgroundContext) { genreInteractor.loadGenres() }
        }
    }

    override fun loadCountries() {
        launch {
            withContext(backgroundContext) { countryInteractor.loadCountries() }
        }
    }

    override fun loadYears() {
        launch {
            withContext(backgroundContext) { yearInteractor.loadYears() }
        }
    }

    override fun loadOrder() {
        launch {
            withContext(backgroundContext) { menuInteractor.loadOrder() }
        }
    }

    override fun loadMy() {
        launch {
            // The three calls run one after another, each with argument 0, and each must finish
            // before the next starts.
            val movies = withContext(backgroundContext) { myInteractor.getMyMovies(0) }
            val series = withContext(backgroundContext) { myInteractor.getMySeries(0) }
            val channels = withContext(backgroundContext) { myInteractor.getMyTv(0) }

            val listOfMy = mutableListOf<ModuleConfig>()

            // A row is added only when its call succeeded. With three failures, initMy still
            // receives an empty list.
            if (movies is Success) {
                listOfMy.add(
                    ModuleConfig(
                        id = Int.MAX_VALUE - 2,
                        titleResId = R.string.my_movies,
                        type = ModuleType.MOVIE.type,
                        view = ModuleVariant.VERTICAL.view,
                        routeToAll = empty(),
                        stripePagination = true
                    )
                )
            }
            if (series is Success) {
                listOfMy.add(
                    ModuleConfig(
                        id = Int.MAX_VALUE - 1,
                        titleResId = R.string.my_series,
                        type = ModuleType.SERIE.type,
                        view = ModuleVariant.VERTICAL.view,
                        routeToAll = empty(),
                        stripePagination = true
                    )
                )
            }
            // The channels row passes no stripePagination, so it takes ModuleConfig's default for
            // that field.
            if (channels is Success) {
                listOfMy.add(
                    ModuleConfig(
                        id = Int.MAX_VALUE,
                        titleResId = R.string.my_channels,
                        type = ModuleType.CHANNELS.type,
                        view = ModuleVariant.VERTICAL.view,
                        routeToAll = empty()
                    )
                )
            }

            view?.initMy(listOfMy)
        }
    }

    /**
     * Runs on the caller's thread with no coroutine and no interactor, producing five rows with
     * ids 0 to 4 in display order.
     */
    override fun loadFootball() {
        val listOfFootball = mutableListOf<ModuleConfig>()

        listOfFootball.add(
            ModuleConfig(
                id = 0,
                title = "FOOTBALL_POSTERS",
                type = ModuleType.FOOTBALL_POSTER.type,
                view = ModuleVariant.HORIZONTAL.view
            )
        )

        listOfFootball.add(
            ModuleConfig(
                id = 1,
                titleResId = R.string.football_now,
                type = ModuleType.FOOTBALL_TAPE.type,
                view = ModuleVariant.HORIZONTAL.view
            )
        )

        listOfFootball.add(
            ModuleConfig(
                id = 2,
                title = "FOOTBALL_FILTERS",
                type = ModuleType.FOOTBALL_FILTER.type,
                view = ModuleVariant.HORIZONTAL.view
            )
        )

        listOfFootball.add(
            ModuleConfig(
                id = 3,
                titleResId = R.string.football_soon,
                type = ModuleType.FOOTBALL_TAPE.type,
                view = ModuleVariant.HORIZONTAL.view
            )
        )
        listOfFootball.add(
            ModuleConfig(
                id = 4,
                titleResId = R.string.football_review,
                type = ModuleType.FOOTBALL_TAPE.type,
                view = ModuleVariant.HORIZONTAL.view
            )
        )

        view?.initFootball(listOfFootball)
    }

    override fun onFootballFilterClicked(item: ListItemEntity?) {
        // A null item or a missing tournament gives a null id, which is passed on as extraParamId.
        val id = item?.footballTournament?.id?.toString()
        val listOfFootball = mutableListOf<ModuleConfig>()

        listOfFootball.add(
            ModuleConfig(
                id = 3,
                titleResId = R.string.football_soon,
                type = ModuleType.FOOTBALL_TAPE.type,
                view = ModuleVariant.HORIZONTAL.view,
                extraParamId = id
            )
        )
        listOfFootball.add(
            ModuleConfig(
                id = 4,
                titleResId = R.string.football_review,
                type = ModuleType.FOOTBALL_TAPE.type,
                view = ModuleVariant.HORIZONTAL.view,
                extraParamId = id
            )
        )
        // Only the "soon" and "review" rows are sent, with the same ids 3 and 4 and the same
        // titles as in loadFootball, now carrying the tournament id.
        view?.reloadConfigItems(listOfFootball)
    }
}
