/*
 * Loads favourite channels for id on backgroundContext and passes them to initMy.
 */
package com.dorvonor.app.player.tv

import kotlinx.coroutines.withContext

internal suspend fun TvPlayerPresenter.loadMyTask(id: Long) {
    val favorite = withContext(backgroundContext) {
        tvInteractor.loadTvChannelsForFavorite(id)
    }
    view?.initMy(favorite)
}
