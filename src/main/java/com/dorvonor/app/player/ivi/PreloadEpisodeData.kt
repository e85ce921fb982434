/*
 * Fetches the VOD item for a media id off the calling context, then either passes its episode to
 * findEpisode or tells the view that no episode was found.
 */
package com.dorvonor.app.player.ivi

import com.dorvonor.domain.core.Success
import com.dorvonor.domain.model.menu.DetailEntity
import kotlinx.coroutines.withContext

internal suspend fun IviPlayerPresenter.preloadEpisode(mediaId: Long) {
    when (val result = withContext(backgroundContext) { loadVodItem(mediaId) }) {
        is Success -> {
            val episode = result.payload?.episode
            if (episode != null) {
                findEpisode(episode, mediaId)
            } else {
                // A Success with no payload or no episode is reported the same way as a failed
                // load.
                view?.onEpisodeFound(null)
            }
        }
        else -> {
            view?.onEpisodeFound(null)
        }
    }
}
