/*
 * Refreshes the presenter's channel list whenever the interactor reports a TV update, loading
 * channels with genres on the presenter's background context.
 */
package com.dorvonor.app.player.tv

import com.dorvonor.domain.core.Success
import com.dorvonor.domain.interactor.TvInteractor
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TvUpdateListener(private val presenter: TvPlayerPresenter) : TvInteractor.OnTvUpdateListener {
    override fun onTvUpdate() {
        presenter.launch {
            val response =
                withContext(presenter.backgroundContext) {
                    presenter.tvInteractor.loadTvChannelsWithGenres()
                }
            // Only a Success replaces channelsList; any other result keeps the previous list.
            when (response) {
                is Success -> presenter.channelsList = response.payload
            }
        }
    }
}
