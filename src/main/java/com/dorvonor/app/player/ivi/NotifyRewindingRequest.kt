/*
 * Hands a rewinding report to interactor, passing all four arguments, nulls included, unchanged.
 */
package com.dorvonor.app.player.ivi

import com.dorvonor.domain.repository.MediaRepository

suspend fun IviPlayerPresenter.notifyRewindingRequest(
	url: String?,
	uniqueId: String?,
	position: Long?,
	callback: MediaRepository.StatisticCallback
) {
	interactor.notifyRewinding(url, uniqueId, position, callback)
}
