/*
 * Switches to backgroundContext and suspends until notifyExitPlayerRequest has handed the
 * exit-player report on.
 */
package com.dorvonor.app.player.ivi

import com.dorvonor.domain.repository.MediaRepository
import kotlinx.coroutines.withContext

suspend fun IviPlayerPresenter.notifyExitPlayerInBackground(
	url: String?,
	uniqueId: String?,
	position: Long?,
	callback: MediaRepository.StatisticCallback
) = withContext(backgroundContext) {
	// Nulls pass through unchanged.
	notifyExitPlayerRequest(url, uniqueId, position, callback)
}
