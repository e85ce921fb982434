/*
 * Contract for loading a MediaEntity by id through getMedia or getDvrMedia, each answering with a
 * Result that carries either the media or an ErrorModel. The five notify methods share one shape:
 * a statistics address, a session id, a position and an optional StatisticCallback, every
 * parameter nullable.
 */
package com.dorvonor.domain.repository

import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.core.Result
import com.dorvonor.domain.model.media.MediaEntity

interface MediaRepository {

    suspend fun getMedia(id: String?): Result<MediaEntity, ErrorModel>

    suspend fun getDvrMedia(id: String?): Result<MediaEntity, ErrorModel>

    suspend fun notifyCheck(url: String?, uniqueId: String?, position: Long?, callback: StatisticCallback?)

    suspend fun notifyWatching(url: String?, uniqueId: String?, position: Long?, callback: StatisticCallback?)

    suspend fun notifyPause(url: String?, uniqueId: String?, position: Long?, callback: StatisticCallback?)

    suspend fun notifyExitPlayer(url: String?, uniqueId: String?, position: Long?, callback: StatisticCallback?)

    suspend fun notifyRewinding(url: String?, uniqueId: String?, position: Long?, callback: StatisticCallback?)

    /**
     * Tells the player whether the statistics host accepted the report.
     */
    interface StatisticCallback {
        fun onSuccess()

        fun onFailure()
    }
}
