/*
 * Hands a pause report to interactor, passing all four arguments, nulls included, unchanged.
 */
package com.dorvonor.app.player.ivi

import com.dorvonor.domain.repository.MediaRepository

suspend fun IviPlayerPresenter.notifyPauseRequest(
	url: String?,
	uniqueId: String?,
	position: Long?,
	callback: MediaRepository.StatisticCallback
) {
	interactor.notifyPause(url, uniqueId, position, callback)
}
