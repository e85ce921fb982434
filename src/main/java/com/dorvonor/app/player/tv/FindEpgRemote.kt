/*
 * Runs a coroutine that loads the channel's first EPG page off the main thread and tells the view
 * whether the given EPG id appears in it or in later pages. A null list or a non-Success result
 * reports false.
 */
package com.dorvonor.app.player.tv

import com.dorvonor.app.common.defIfNull
import com.dorvonor.domain.core.Success
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Looks for the epg on the first page of the channel, otherwise continues with the following pages
fun TvPlayerPresenter.findEpgRemoteTask(channelId: Long?, epgId: Long?) {
    launch {
        val result = withContext(backgroundContext) {
            // channelId is force-unwrapped here and again below, so a null id throws inside the
            // coroutine instead of reporting false.
            tvInteractor.loadInitEpg(channelId!!)
        }
        when (result) {
            is Success -> {
                var found = false
                val epgList = result.payload
                val list = epgList?.list
                if (list == null) {
                    view?.onEpgFindResult(false)
                } else {
                    // Every entry is scanned without stopping early; found only records whether
                    // any id matched.
                    list.forEach {
                        if (it.id == epgId) {
                            found = true
                        }
                    }

                    if (found) {
                        view?.onEpgFindResult(true)
                    } else {
                        // The view receives loadNextEpgPage's result directly, and the page's
                        // possibly null more flag is passed through defIfNull.
                        view?.onEpgFindResult(loadNextEpgPage(channelId!!, epgId!!, defIfNull(epgList?.more), -2))
                    }
                }

            }
            else -> view?.onEpgFindResult(false)
        }
    }
}
