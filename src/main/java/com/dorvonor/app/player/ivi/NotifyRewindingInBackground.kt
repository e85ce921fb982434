/*
 * Switches to backgroundContext and suspends until notifyRewindingRequest has handed the rewinding
 * report on.
 */
package com.dorvonor.app.player.ivi

import com.dorvonor.domain.repository.MediaRepository
import kotlinx.coroutines.withContext

suspend fun IviPlayerPresenter.notifyRewindingInBackground(
	url: String?,
	uniqueId: String?,
	position: Long?,
	callback: MediaRepository.StatisticCallback
) = withContext(backgroundContext) {
	// Nulls pass through unchanged.
	notifyRewindingRequest(url, uniqueId, position, callback)
}
