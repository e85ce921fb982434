/*
 * Runs removeFavorite on backgroundContext, then calls loadMy with the same id only on Success;
 * other results do nothing.
 */
package com.dorvonor.app.player.tv

import com.dorvonor.domain.core.Success
import kotlinx.coroutines.withContext

internal suspend fun TvPlayerPresenter.removeFromFavoriteTask(id: Long) {
    when (withContext(backgroundContext) { removeFavorite(id) }) {
        is Success -> {
            loadMy(id)
        }
    }
}
