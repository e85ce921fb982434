/*
 * Presenter for a paged grid screen: it picks a data source from a ModuleConfig, runs the fetch on
 * a background context and passes the mapped result to the attached view. loadData chooses the
 * source from titleResId, title or type. Gallery and generic list requests also carry the filter
 * and sort settings held at that moment, which setFilterSettings and setSortSettings replace.
 * openFilter and openSorting fetch option lists for the view's dialogs, and cancelLoad stops the
 * coroutines still running.
 */
package com.dorvonor.app.view.grid

import com.dorvonor.app.R
import com.dorvonor.app.common.error.IErrorHandler
import com.dorvonor.app.common.presentation.BasePresenter
import com.dorvonor.app.common.blank
import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.player.mapper.ListMapper
import com.dorvonor.app.view.collection.dialog.filter.model.FilterOption
import com.dorvonor.app.view.collection.dialog.filter.model.FilterSettings
import com.dorvonor.app.view.collection.dialog.sort.model.SortOption
import com.dorvonor.app.view.collection.dialog.sort.model.SortSettings
import com.dorvonor.app.view.grid.module.ModuleType
import com.dorvonor.app.view.menu.model.ModuleConfig
import com.dorvonor.domain.core.Failure
import com.dorvonor.domain.core.Success
import com.dorvonor.domain.interactor.CountryInteractor
import com.dorvonor.domain.interactor.FootballInteractor
import com.dorvonor.domain.interactor.GenreInteractor
import com.dorvonor.domain.interactor.ListInteractor
import com.dorvonor.domain.interactor.MenuInteractor
import com.dorvonor.domain.interactor.MyInteractor
import com.dorvonor.domain.interactor.SearchInteractor
import com.dorvonor.domain.interactor.YearInteractor
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class CategoryGridPresenter(private val listInteractor: ListInteractor,
                            private val myInteractor: MyInteractor,
                            private val listMapper: ListMapper,
                            private val menuInteractor: MenuInteractor,
                            private val genreInteractor: GenreInteractor,
                            private val countryInteractor: CountryInteractor,
                            private val yearInteractor: YearInteractor,
                            private val searchInteractor: SearchInteractor,
                            private val footballInteractor: FootballInteractor,
                            errorHandler: IErrorHandler)
    : BasePresenter<CategoryGridContract.GridView>(errorHandler), CategoryGridContract.GridPresenter {

    /**
     * Replaced whole by setFilterSettings and read only inside loadData's background block, so a
     * new value reaches loads that have not yet built their request.
     */
    private var filterSettings = FilterSettings()
    /**
     * Supplies the order id and direction for gallery and list requests and is replaced whole by
     * setSortSettings.
     */
    private var sortSettings = SortSettings()
    /**
     * Decremented once for each load that gets past its background fetch, on success and failure
     * alike; nothing in this class increments it.
     */
    override var loadCount: Int = 0

    /**
     * page counts from 1, and every paged interactor call receives page - 1, so page 1 requests
     * index 0.
     */
    override fun loadData(config : ModuleConfig, page : Int) {
        Timber.e("")
        launch {
            val result = withContext(backgroundContext) {
                // The first matching branch wins, so the titleResId and title checks always take
                // priority, and the GALLERY type test is reached only when none of them match.
                when {
                    config.titleResId == R.string.my_movies -> myInteractor.getMyMovies(page - 1)
                    config.titleResId == R.string.my_channels -> myInteractor.getMyTv(page - 1)
                    config.titleResId == R.string.my_series -> myInteractor.getMySeries(page - 1)
                    // With a null routeToAll the result is null, so neither the Success nor the
                    // Failure branch runs and the view receives nothing; loadCount is still
                    // decremented.
                    config.title == "SEARCH_VOD" -> config.routeToAll?.let { searchInteractor.searchVod(it, page - 1) }
                    config.title == "SEARCH_EPG" -> config.routeToAll?.let { searchInteractor.searchEpg(it, page - 1) }
                    config.title == "SEARCH_PERSONS" -> config.routeToAll?.let { searchInteractor.searchPersons(it, page - 1) }
                    config.titleResId == R.string.football_now -> footballInteractor.getFootballLiveMatches()
                    config.titleResId == R.string.football_soon  -> footballInteractor.getFootballFutureMatches(config.extraParamId)
                    // The live, future, poster and tournament calls ignore page entirely.
                    config.titleResId == R.string.football_review -> footballInteractor.getFootballMatches(config.extraParamId, page - 1)
                    config.title == "FOOTBALL_POSTERS" -> footballInteractor.getFootballPosters(3)
                    config.title == "FOOTBALL_FILTERS" -> footballInteractor.getFootballTournamentsList()
                    config.title == "search" -> searchInteractor.loadSearch()
                    // A null config.id becomes 0, and the key sets of genres, years and countries
                    // are converted with toInt into the id lists sent with the request.
                    config.type == ModuleType.GALLERY.type -> listInteractor.getGallery(config.id ?: 0, page - 1,
                            filterSettings.currentGenres.keys.map {
                                it.toInt()
                            },
                            filterSettings.currentYears.keys.map {
                                it.toInt()
                            },
                            filterSettings.currentCountries.keys.map {
                                it.toInt()
                            }, sortSettings.currentOrder.id, sortSettings.currentOrder.sort)
                    else -> listInteractor.getList(config.id ?: 0, page - 1,
                            filterSettings.currentGenres.keys.map {
                                it.toInt()
                            },
                            filterSettings.currentYears.keys.map {
                                it.toInt()
                            },
                            filterSettings.currentCountries.keys.map {
                                it.toInt()
                            }, sortSettings.currentOrder.id, sortSettings.currentOrder.sort)
                }
            }
            // This runs after withContext returns, for every outcome including null; a load
            // cancelled during the fetch never reaches it.
            loadCount--
            when (result) {
                is Success -> {
                    // The third mapper argument is true for every type except GALLERY, and the
                    // last argument tells the view whether this is the My movies grid.
                    view?.initView(config, listMapper.map(config.title, result.payload, config.type != ModuleType.GALLERY.type), page, config.titleResId == R.string.my_movies)
                }
                is Failure -> view?.errorData(result.error)
            }

        }
    }

    override fun openFilter() {
        launch {
            // The three fetches run one after another, each in its own withContext; a null list
            // turns into an empty mutable list, and null ids or titles fall back to defIfNull
            // defaults.
            val genres = withContext(backgroundContext) {
                genreInteractor.getGenres()
            }
            val country = withContext(backgroundContext) {
                countryInteractor.getCountries()
            }
            val years = withContext(backgroundContext) {
                yearInteractor.getYears()
            }
            view?.openFilter(genres?.map {
                FilterOption(it.id.defIfNull(), it?.title.defIfNull())
            }?.toMutableList() ?: mutableListOf(), country?.map {
                FilterOption(it.id.defIfNull(), it?.title.defIfNull())
            }?.toMutableList() ?: mutableListOf(), years?.map {
                FilterOption(it.id.defIfNull(), it?.title.defIfNull())
            }?.toMutableList() ?: mutableListOf())
        }
    }

    override fun openSorting() {
        launch {
            val orders = withContext(backgroundContext) {
                menuInteractor.getOrder()
            }
            val list = mutableListOf<SortOption>()
            orders?.forEach {
                // Only four order ids are recognised and any other id is dropped. For example,
                // "popularity" with title T yields two options: T plus blank() plus the ascending
                // label with "ASC", then the same with the descending label and "DESC".
                // "by-default" yields a single "ASC" entry with the bare title.
                when(it.id) {
                    "release-date" -> {
                        // The suffix is read from the view's resources at build time, so the
                        // labels follow the current locale.
                        list.add(SortOption(it.id.defIfNull(), "${it.title.defIfNull()}${blank()}${view?.getResources()?.getString(R.string.sort_release_date_asc)}", "ASC"))
                        list.add(SortOption(it.id.defIfNull(), "${it.title.defIfNull()}${blank()}${view?.getResources()?.getString(R.string.sort_release_date_desc)}", "DESC"))
                    }
                    "by-default" -> list.add(SortOption(it.id.defIfNull(), "${it.title.defIfNull()}", "ASC"))
                    "create-date" -> {
                        list.add(SortOption(it.id.defIfNull(), "${it.title.defIfNull()}${blank()}${view?.getResources()?.getString(R.string.sort_label_create_date_asc)}", "ASC"))
                        list.add(SortOption(it.id.defIfNull(), "${it.title.defIfNull()}${blank()}${view?.getResources()?.getString(R.string.sort_label_create_date_desc)}", "DESC"))
                    }
                    "popularity" -> {
                        list.add(SortOption(it.id.defIfNull(), "${it.title.defIfNull()}${blank()}${view?.getResources()?.getString(R.string.sort_label_popularity_asc)}", "ASC"))
                        list.add(SortOption(it.id.defIfNull(), "${it.title.defIfNull()}${blank()}${view?.getResources()?.getString(R.string.sort_label_popularity_desc)}", "DESC"))
                    }
                }
            }

            view?.openSorting(list.toMutableList())
        }
    }

    override fun setFilterSettings(settings: FilterSettings) {
        filterSettings = settings
    }

    override fun setSortSettings(settings: SortSettings) {
        sortSettings = settings
    }

    override fun cancelLoad() {
        // cancelChildren stops the running children but leaves the parent job active, so later
        // loadData or dialog calls can still launch.
        job.cancelChildren()
    }
}
