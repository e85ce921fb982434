package com.dorvonor.app.ui.search

import com.dorvonor.app.common.error.IErrorHandler
import com.dorvonor.app.common.presentation.BasePresenter
import com.dorvonor.app.view.grid.module.ModuleType
import com.dorvonor.app.view.grid.module.ModuleVariant
import com.dorvonor.app.view.menu.model.ModuleConfig
import com.dorvonor.domain.core.Success
import com.dorvonor.domain.interactor.SearchInteractor
import com.dorvonor.domain.model.search.SearchData
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Turns a search query into module configs for the view. Queries of two characters or fewer are
 * ignored, and the view gets no update.
 */
class SearchPresenter(
    private val searchInteractor: SearchInteractor,
    errorHandler: IErrorHandler): BasePresenter<SearchContract.View>(errorHandler),SearchContract.Presenter{

    private var searchJob: Job? = null

    override fun search(text: String?) {
        synchronized(this){
            // The request and view update run in a coroutine on the main dispatcher. Each call
            // cancels the previous call's coroutine, so a result still pending for it is dropped.
            searchJob?.cancel()
            searchJob = launch {
                // Only search for queries longer than two characters
                if (!text.isNullOrEmpty() && text.length > 2) {
                    launch {
                        // Only the interactor call runs on backgroundContext. The result is
                        // handled back on the main dispatcher.
                        val data = withContext(backgroundContext) {
                            searchInteractor.searchData(text)
                        }
                        // Non-Success results are dropped and the view is left unchanged.
                        if (data is Success) {
                            // A null payload skips initSearch entirely.
                            val searchData = data.payload as SearchData?
                            val listData = ArrayList<ModuleConfig>()
                            searchData?.let {
                                // A group that is null or empty gets no config; with none,
                                // initSearch is still called with the empty list.
                                if (!it.vod.isNullOrEmpty()){
                                    listData.add(
                                        ModuleConfig(
                                            id = 2147483645,
                                            title = "SEARCH_VOD",
                                            type = ModuleType.SEARCH_TAPE.type,
                                            view = ModuleVariant.VERTICAL.view,
                                            routeToAll = text,
                                            stripe = false
                                        )
                                    )
                                }
                                if (!it.epg.isNullOrEmpty()){
                                    listData.add(ModuleConfig(id = 2147483646, title = "SEARCH_EPG", type = ModuleType.EPG.type,
                                        view = ModuleVariant.HORIZONTAL.view, routeToAll = text, stripe = false))
                                }
                                if (!it.persons.isNullOrEmpty()){
                                    listData.add(ModuleConfig(id = 2147483647, title = "SEARCH_PERSONS", type = ModuleType.PERSONS.type,
                                        view = ModuleVariant.VERTICAL.view, routeToAll = text, stripe = false))
                                }
                                  // If view is null, the result is discarded.
                                  view?.initSearch(listData)
                            }
                        }

                    }
                }
            }

        }
    }
}
