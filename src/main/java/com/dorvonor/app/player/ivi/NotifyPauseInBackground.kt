/*
 * Switches to backgroundContext and suspends until notifyPauseRequest has handed the pause report
 * on.
 */
package com.dorvonor.app.player.ivi

import com.dorvonor.domain.repository.MediaRepository
import kotlinx.coroutines.withContext

suspend fun IviPlayerPresenter.notifyPauseInBackground(
	url: String?,
	uniqueId: String?,
	position: Long?,
	callback: MediaRepository.StatisticCallback
) = withContext(backgroundContext) {
	// Nulls pass through unchanged.
	notifyPauseRequest(url, uniqueId, position, callback)
}
