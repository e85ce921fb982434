/*
 * Switches to backgroundContext and suspends until notifyWatchingRequest has handed the watching
 * report on.
 */
package com.dorvonor.app.player.ivi

import com.dorvonor.domain.repository.MediaRepository
import kotlinx.coroutines.withContext

suspend fun IviPlayerPresenter.notifyWatchingInBackground(
	url: String?,
	uniqueId: String?,
	position: Long?,
	callback: MediaRepository.StatisticCallback
) = withContext(backgroundContext) {
	// Nulls pass through unchanged.
	notifyWatchingRequest(url, uniqueId, position, callback)
}
