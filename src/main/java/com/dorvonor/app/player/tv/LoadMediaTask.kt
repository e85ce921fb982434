/*
 * Fetches playable media for an EPG item or the current channel on backgroundContext, then either
 * logs the screen and starts playback or reports the failure to the view.
 */
package com.dorvonor.app.player.tv

import com.dorvonor.analytics.FirebaseAnalyticsHelper
import com.dorvonor.domain.core.Failure
import com.dorvonor.domain.core.Success
import com.dorvonor.domain.model.media.MediaEntity
import com.dorvonor.domain.model.tv.TvEpg
import kotlinx.coroutines.withContext
import timber.log.Timber

internal suspend fun TvPlayerPresenter.loadMediaTask(epg: TvEpg?) {
    // Recorded programmes come from DVR, everything else from the channel's live stream
    val result = withContext(backgroundContext) {
        if ((epg != null) && (!epg.isLive)) {
            interactor.getDvrMedia(epg.id.toString())
        } else interactor.getMedia(currentChannel?.item.toString())

    }

    when (result) {
        is Success<MediaEntity> -> {
            // When epg is null the screen name reads TV-null-null.
            FirebaseAnalyticsHelper.logScreen("TV-${epg?.channel}-${epg?.id}")
            val video = packVideo(epg, result.payload)
            playData(video, result.payload)
            Timber.d("load data : ${result.payload}")
        }
        is Failure -> {
            when (result.error.code) {
                // Code 402 shows the upsale screen with an empty MediaEntity instead of an error;
                // every other code goes to errorData.
                402 -> {
                    view?.showUpsale(packVideo(epg, MediaEntity()))
                    return
                }
                else -> view?.errorData(result.error)
            }
        }
    }
}
