/*
 * Drives a TV list view: it loads channels grouped by genre, then pages a channel's EPG upward and
 * downward from an initial window. loadData fetches the lists on backgroundContext. After a
 * successful load it registers updateListener, so later interactor updates refetch and push fresh
 * lists; onDetach unregisters it. loadInitEpg must run before paging, because it resets both
 * cursors and records the first and last ids of the initial window as edge ids. loadEpgUp and
 * loadEpgDown then request pages relative to those edges, each gated by its own more-flag and
 * in-flight flag.
 */
package com.dorvonor.app.player.tv.tvlist

import com.dorvonor.app.common.error.IErrorHandler
import com.dorvonor.app.common.presentation.BasePresenter
import com.dorvonor.domain.core.Success
import com.dorvonor.domain.interactor.TvInteractor
import com.dorvonor.domain.model.tv.TvChannel
import com.dorvonor.domain.model.tv.TvGenre
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TvListPresenter(private val tvInteractor: TvInteractor,
                      errorHandler: IErrorHandler) :
        BasePresenter<TvListContract.View>(errorHandler),
        TvListContract.Presenter {

    /**
     * The up cursor counts down from 0 (pages -1, -2, ...) and changes only after a page arrives,
     * so a failed request retries the same page.
     */
    private var currentUpPage: Int = 0
    private var upEdgeId: Long? = null
    private var hasUpPage: Boolean = true
    private var loadingUp: Boolean = false
    /**
     * The down cursor starts at -1 so the first down request asks for page 0.
     */
    private var currentDownPage: Int = -1
    private var downEdgeId: Long? = null
    private var hasDownPage: Boolean = true
    private var loadingDown: Boolean = false
    private var currentChannelId: Long = 0

    private val updateListener = object : TvInteractor.OnTvUpdateListener {
        override fun onTvUpdate() {
            launch {
                val result = withContext(backgroundContext) {
                    tvInteractor.loadTvChannelsWithGenres()
                }
                when (result) {
                    is Success -> {
                        result.payload?.let {
                            view?.setChannelsWithGenres(it)
                            // A refreshed list may again have more below, so down paging is
                            // re-enabled; results other than Success are ignored.
                            hasDownPage = true
                        }
                    }
                }
            }
        }
    }

    override fun onAttach(view: TvListContract.View) {
        super.onAttach(view)
    }

    override fun onDetach() {
        super.onDetach()
        tvInteractor.removeTvUpdateListener(updateListener)
    }

    override fun loadData(channelId: Long) {
        launch {
            val result = withContext(backgroundContext) {
                tvInteractor.loadTvChannelsWithGenres()
            }
            when (result) {
                is Success -> {
                    result.payload?.let {
                        view?.setChannelsWithGenres(it)
                        // The listener is registered only after a successful load, so updates are
                        // handled only once the view holds an initial list.
                        tvInteractor.addTvUpdateListener(updateListener)
                    }
                }
            }
        }
    }

    private fun handleChannels(genresList: List<TvGenre>, channelsList: List<TvChannel>) {
        // Genres are keyed by id, so a later genre with a duplicate id replaces the earlier one.
        val tmpGenresMap: MutableMap<Any, TvGenre> = hashMapOf()
        genresList.forEach {
            it.channels.clear()
            // the genre with id 0 is the favorites genre
            if (it.id == 0) {
                it.isFavorite = true
            }
            tmpGenresMap[it.id] = it
        }
        channelsList.forEach { ch ->
            ch.genres?.forEach { g ->
                tmpGenresMap[g.id]?.channels?.add(ch.makeCopy())
            }
        }
        // keep the genres in the order they came in
        val respGenres = tmpGenresMap.values.toMutableList()
        // HashMap order is arbitrary, so sorting by each genre's index in genresList restores the
        // input order.
        respGenres.sortWith(Comparator { genre1, genre2 ->
            genresList.indexOf(genre1).compareTo(genresList.indexOf(genre2))
        })
        view?.setChannelsWithGenres(respGenres)
    }

    override fun loadInitEpg(channelId: Long) {
        currentChannelId = channelId
        currentUpPage = 0
        // Edges stay 0 until an initial window arrives; an empty window leaves them at 0 and sends
        // nothing to the view.
        upEdgeId = 0
        hasUpPage = true
        currentDownPage = -1
        downEdgeId = 0
        hasDownPage = true

        launch {
            val result = withContext(backgroundContext) {
                tvInteractor.loadInitEpg(currentChannelId)
            }
            when (result) {
                is Success -> {
                    // A missing payload counts as no more pages up, while hasDownPage is left
                    // true.
                    hasUpPage = result.payload?.more ?: false
                    result.payload?.list?.let {
                        if (it.isNotEmpty()) {
                            upEdgeId = it.first().id
                            downEdgeId = it.last().id
                            view?.setInitEpg(it)
                        }
                    }
                }
            }
        }
    }

    override fun loadEpgUp() {
        if (!hasUpPage) return
        launch {
            // The flag is checked inside the coroutine and cleared in finally, so a failed or
            // cancelled request does not block later up calls.
            if (loadingUp) return@launch
            loadingUp = true
            try {
                // The first up call asks for page -1 relative to upEdgeId; the counter moves
                // once that page has arrived.
                val page = currentUpPage - 1
                val result = withContext(backgroundContext) {
                    tvInteractor.loadEpg(currentChannelId, page, upEdgeId)
                }
                when (result) {
                    is Success -> {
                        // E.g. the first call requests page -1; on success currentUpPage becomes
                        // -1, so the next call asks for -2.
                        currentUpPage = page
                        hasUpPage = result.payload?.more ?: false
                        result.payload?.list?.let {
                            view?.addEpgUp(it)
                        }
                    }
                }
            } finally {
                loadingUp = false
            }
        }
    }

    override fun loadEpgDown() {
        if (!hasDownPage) return
        launch {
            if (loadingDown) return@launch
            loadingDown = true
            try {
                // E.g. after loadInitEpg the first call requests page 0 from downEdgeId, and
                // success moves the cursor to 0.
                val page = currentDownPage + 1
                val result = withContext(backgroundContext) {
                    tvInteractor.loadEpg(currentChannelId, page, downEdgeId)
                }
                when (result) {
                    is Success -> {
                        currentDownPage = page
                        hasDownPage = result.payload?.more ?: false
                        result.payload?.list?.let {
                            view?.addEpgDown(it)
                        }
                    }
                }
            } finally {
                // The flag is cleared even on failure; since currentDownPage was not advanced, the
                // next call retries the same page.
                loadingDown = false
            }
        }
    }

}
