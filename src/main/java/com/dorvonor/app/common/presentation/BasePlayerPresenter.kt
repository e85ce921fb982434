/*
 * Forwards player events (check, watching, pause, exit, rewinding) from the view to the media
 * interactor. Each of the five notify methods starts a coroutine and runs the matching interactor
 * call inside backgroundContext, so the caller returns without waiting. The methods return
 * nothing; any outcome reaches the caller only through the StatisticCallback it passes in. The
 * url, uniqueId and position arguments go through unchanged, nulls included.
 */
package com.dorvonor.app.common.presentation

import com.dorvonor.app.common.error.IErrorHandler
import com.dorvonor.domain.interactor.MediaInteractor
import com.dorvonor.domain.repository.MediaRepository
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Subclasses fix the view type V and inherit these hooks; the interactor is internal, so other
 * code in the same module can use it directly.
 */
abstract class BasePlayerPresenter<V : BasePlayerContract.View>(
    internal val interactor: MediaInteractor,
    errorHandler: IErrorHandler
) : BasePresenter<V>(errorHandler), BasePlayerContract.Presenter<V> {

    override fun notifyCheck(
        url: String?,
        uniqueId: String?,
        position: Long?,
        callback: MediaRepository.StatisticCallback
    ) {
        launch {
            // Moving to backgroundContext keeps the interactor's work off the context that launch
            // starts in.
            withContext(backgroundContext) {
                interactor.notifyCheck(url, uniqueId, position, callback)
            }
        }
    }

    override fun notifyWatching(
        url: String?,
        uniqueId: String?,
        position: Long?,
        callback: MediaRepository.StatisticCallback
    ) {
        launch {
            withContext(backgroundContext) {
                interactor.notifyWatching(url, uniqueId, position, callback)
            }
        }
    }

    override fun notifyPause(
        url: String?,
        uniqueId: String?,
        position: Long?,
        callback: MediaRepository.StatisticCallback
    ) {
        launch {
            withContext(backgroundContext) {
                interactor.notifyPause(url, uniqueId, position, callback)
            }
        }
    }

    override fun notifyExitPlayer(
        url: String?,
        uniqueId: String?,
        position: Long?,
        callback: MediaRepository.StatisticCallback
    ) {
        launch {
            withContext(backgroundContext) {
                interactor.notifyExitPlayer(url, uniqueId, position, callback)
            }
        }
    }

    override fun notifyRewinding(
        url: String?,
        uniqueId: String?,
        position: Long?,
        callback: MediaRepository.StatisticCallback
    ) {
        launch {
            withContext(backgroundContext) {
                interactor.notifyRewinding(url, uniqueId, position, callback)
            }
        }
    }
}
