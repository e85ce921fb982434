/*
 * Loads the channels with genres on backgroundContext, selects the current channel, fetches that
 * channel's initial EPG and then calls loadMedia, storing results in the presenter's channelsList,
 * currentChannel and epgList.
 */
package com.dorvonor.app.player.tv

import com.dorvonor.domain.core.Success
import com.dorvonor.domain.model.tv.TvChannel
import com.dorvonor.domain.model.tv.TvEpg
import com.dorvonor.domain.model.tv.TvEpgList
import kotlinx.coroutines.withContext

internal suspend fun TvPlayerPresenter.loadDataTask(channelId: Long?, genreId: Int?, epgItem: TvEpg?, epgId: Long?) {
    val result = withContext(backgroundContext) {
       tvInteractor.loadTvChannelsWithGenres()
    }
    // Registered before the result is checked, so the listener is added even when channel loading
    // fails.
    tvInteractor.addTvUpdateListener(updateListener)
    if (result is Success) {
        channelsList = result.payload
        // Without a requested channel (null or -1) the first playable one is used
        val firstChannel = getFirstPlayableChannel()
        val channel = if ((channelId != null) && (channelId != -1L)) {
            findChannel(channelsList, channelId, genreId)
        } else {
            firstChannel
        }
        currentChannel = channel
        channel?.id?.let { loadedChannelId ->
            val epgResult = withContext(backgroundContext) {
                tvInteractor.loadInitEpg(loadedChannelId)
            }
            // On failure epgList keeps whatever it held before.
            if (epgResult is Success<TvEpgList>) {
                epgList = epgResult.payload?.list
            }
            // An explicit epgItem's id wins over epgId; when both are null, null is passed.
            val item = epgItem?.id ?: epgId
            loadMedia(item, epgItem)
        }
    }
}
