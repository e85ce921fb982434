package com.dorvonor.app.common.presentation

import com.dorvonor.domain.repository.MediaRepository

/**
 * Base interface for player presenters.
 * @param <V> a type that extends from the View interface
 */
interface MvpPlayerPresenter<V : MvpView> : com.dorvonor.app.common.presentation.MvpPresenter<V> {

    /**
     * Should be invoked when player sends check progress request
     */
    fun notifyCheck(url: String?, uniqueId: String?, position: Long?, callback: MediaRepository.StatisticCallback)

    /**
     * Should be invoked when player is in 'watch' mode
     */
    fun notifyWatching(url: String?, uniqueId: String?, position: Long?, callback: MediaRepository.StatisticCallback)

    /**
     * Should be invoked when user pressed  on exit player
     */
    fun notifyExitPlayer(url: String?, uniqueId: String?, position: Long?, callback: MediaRepository.StatisticCallback)

    /**
     * Should be invoked when user pressed  on pause player
     */
    fun notifyPause(url: String?, uniqueId: String?, position: Long?, callback: MediaRepository.StatisticCallback)

    /**
     * Should be invoked when user pressed  on rewind player
     */
    fun notifyRewinding(url: String?, uniqueId: String?, position: Long?, callback: MediaRepository.StatisticCallback)
}
