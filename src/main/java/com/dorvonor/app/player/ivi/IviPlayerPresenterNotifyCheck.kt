/*
 * Runs interactor.notifyCheck on backgroundContext, suspending the caller until it returns, with
 * all arguments passed unchanged.
 */
package com.dorvonor.app.player.ivi

import com.dorvonor.domain.repository.MediaRepository
import kotlinx.coroutines.withContext

internal suspend fun IviPlayerPresenter.notifyCheckInBackground(
        url: String, uniqueId: String, position: Long?,
        callback: MediaRepository.StatisticCallback,
): Unit = withContext(backgroundContext) {
    interactor.notifyCheck(url, uniqueId, position, callback)
}
