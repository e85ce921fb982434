/*
 * Runs myInteractor.addMy for the id on the background context, then calls loadMy to refresh the
 * item on Success.
 */
package com.dorvonor.app.player.vod

import com.dorvonor.domain.core.Success

import kotlinx.coroutines.withContext

internal suspend fun VodPlayerPresenter.addToFavoriteBody(id: Long) {
        val response = withContext(backgroundContext) {
            myInteractor.addMy(id)
        }
        // Non-Success results are dropped without notice.
        when (response) {
            is Success -> loadMy(id)
        else -> {
        }
    }
}
