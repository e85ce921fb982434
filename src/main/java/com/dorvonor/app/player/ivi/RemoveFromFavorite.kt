/*
 * Runs myInteractor.deleteMy on the background context and calls loadMy only when it returns
 * Success; any other result is silently ignored.
 */
package com.dorvonor.app.player.ivi

import com.dorvonor.domain.core.Success
import kotlinx.coroutines.withContext

internal suspend fun IviPlayerPresenter.removeFromFavoriteSuspend(id: Long) {
    if (withContext(backgroundContext) { myInteractor.deleteMy(id) } is Success<*>) {
        loadMy(id)
    }
}
