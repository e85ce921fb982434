/*
 * Wraps the media repository and holds no state of its own. getMedia and getDvrMedia fetch a
 * MediaEntity by a nullable id. The five notify methods hand a playback event's url, unique id,
 * position and optional callback to the repository method of the same name. The notify methods
 * return nothing themselves, and the StatisticCallback is passed on untouched.
 */
package com.dorvonor.domain.interactor

import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.core.Result
import com.dorvonor.domain.model.media.MediaEntity
import com.dorvonor.domain.repository.MediaRepository

class MediaInteractor(
    private val mediaRepository: MediaRepository
) {

    suspend fun getMedia(id: String?): Result<MediaEntity, ErrorModel> {
        return mediaRepository.getMedia(id)
    }

    suspend fun getDvrMedia(id: String?): Result<MediaEntity, ErrorModel> {
        return mediaRepository.getDvrMedia(id)
    }

    /**
     * Each notify method takes the same four nullable parameters and differs only in which
     * repository method it calls.
     */
    suspend fun notifyCheck(
        url: String?,
        uniqueId: String?,
        position: Long?,
        callback: MediaRepository.StatisticCallback?
    ) {
        mediaRepository.notifyCheck(url, uniqueId, position, callback)
    }

    suspend fun notifyWatching(
        url: String?,
        uniqueId: String?,
        position: Long?,
        callback: MediaRepository.StatisticCallback?
    ) {
        mediaRepository.notifyWatching(url, uniqueId, position, callback)
    }

    suspend fun notifyPause(
        url: String?,
        uniqueId: String?,
        position: Long?,
        callback: MediaRepository.StatisticCallback?
    ) {
        mediaRepository.notifyPause(url, uniqueId, position, callback)
    }

    suspend fun notifyExitPlayer(
        url: String?,
        uniqueId: String?,
        position: Long?,
        callback: MediaRepository.StatisticCallback?
    ) {
        mediaRepository.notifyExitPlayer(url, uniqueId, position, callback)
    }

    suspend fun notifyRewinding(
        url: String?,
        uniqueId: String?,
        position: Long?,
        callback: MediaRepository.StatisticCallback?
    ) {
        mediaRepository.notifyRewinding(url, uniqueId, position, callback)
    }

}
