/*
 * Loads a catalog's EPG list for the view, then pages further entries upward from it. loadInitEpg
 * must run first. It sets the catalog id, resets upward paging and records the first item's id as
 * the edge that every upward request sends. loadEpgUp stops once a page reports no more items and
 * lets only one upward load run at a time.
 */
package com.dorvonor.app.player.tv.tvcatalog

import com.dorvonor.app.common.error.IErrorHandler
import com.dorvonor.app.common.presentation.BasePresenter
import com.dorvonor.domain.core.Success
import com.dorvonor.domain.interactor.TvInteractor
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TvCatalogPresenter(val tvInteractor: TvInteractor, errorHandler: IErrorHandler) : BasePresenter<TvCatalogContract.View>(errorHandler), TvCatalogContract.Presenter{
    private var hasDownPage = true
    private var currentCataloglId = 0L
    private var edgeId: Long? = null
    private var currentUpPage = 0
    private var currentDownPage = 0
    private var loadingUp: Boolean = false

    override fun loadInitEpg(catalogId: Long) {
        currentCataloglId = catalogId
        currentUpPage = 0
        hasUpPage = true
        // If the initial list is empty, the edge stays 0, because the result falls back to the
        // current value.
        edgeId = 0L
        launch {
            val tvEpgList = withContext(backgroundContext) {
                tvInteractor.loadInitCatalogEpg(currentCataloglId)
            }
            when (tvEpgList) {
                is Success -> {
                    // A missing payload or missing more flag ends upward paging.
                    hasUpPage = tvEpgList.payload?.more ?: false
                    tvEpgList.payload?.list?.let {
                        edgeId = it.firstOrNull()?.id ?: edgeId
                        view?.setInitEpg(it)
                    }
                }
            }
        }
    }

    override fun loadEpgUp() {
        if (!hasUpPage)
            return
        launch {
            // Without this guard, two quick calls could both request the same page before the
            // counter moves.
            if (loadingUp) return@launch
            loadingUp = true
            try {
                // Upward pages are numbered below the initial page 0, so the first call requests
                // page -1 and the next requests page -2; the counter moves once the page arrives.
                val page = currentUpPage - 1
                val tvEpgList = withContext(backgroundContext) {
                    tvInteractor.loadEpgCatalog(currentCataloglId, page, edgeId)
                }
                when (tvEpgList) {
                    is Success -> {
                        currentUpPage = page
                        hasUpPage = tvEpgList.payload?.more ?: false
                        tvEpgList.payload?.list?.let {
                            view?.addEpgUp(it)
                        }
                    }
                }
            } finally {
                // The flag is cleared in finally, so a failed or cancelled load does not block
                // later pages.
                loadingUp = false
            }
        }
    }

    private var hasUpPage = true
}
