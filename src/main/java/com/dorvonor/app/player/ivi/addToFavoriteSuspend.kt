/*
 * Adds an item to favorites on the background context, then calls loadMy with the same id only on
 * Success.
 */
package com.dorvonor.app.player.ivi

import com.dorvonor.domain.core.Success

import kotlinx.coroutines.withContext

suspend fun IviPlayerPresenter.addToFavoriteSuspend(id: Long) {
    val result = withContext(backgroundContext) {
        myInteractor.addMy(id)
    }

    if (result is Success) {
        loadMy(id)
    }
}
