/*
 * Looks up the EPG entry with the given id in catalogList and, if one exists, fetches its DVR
 * media in the background, maps it to a TV video item and plays it. Failures go to the view's
 * error handler. Nothing is launched when catalogList is null or has no match.
 */
package com.dorvonor.app.player.tv

import com.dorvonor.app.view.card.type.CardAllType
import com.dorvonor.domain.common.secondToMillis
import com.dorvonor.domain.core.Failure
import com.dorvonor.domain.core.Success
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

fun TvPlayerPresenter.loadCatalogMediaTask(epgId: Long?) {
    catalogList?.firstOrNull { it.id == epgId }?.let { epg ->
        launch {
            val result = withContext(backgroundContext) {
                interactor.getDvrMedia(epg.id.toString())
            }
            when (result) {
                is Success -> {
                    val mediaEntity = result.payload
                    // The entry's start and stop values go through secondToMillis before mapping,
                    // so the mapper receives them as milliseconds.
                    val video = mapper.mapTv(
                        epg.title, this@loadCatalogMediaTask.hasPrev(), this@loadCatalogMediaTask.hasNext(), CardAllType.TV_CHANNEL.id, mediaEntity, false, epg.isLive, epg.start.secondToMillis(), epg.stop.secondToMillis()
                    )
                    // When the current channel has an index or a title, they are written onto the
                    // mapped video's button label and text.
                    currentChannel?.index?.let {
                        video.buttonLabel = it.toString()
                    }
                    currentChannel?.title?.let {
                        video.buttonText = it
                    }
                    playData(video, mediaEntity)
                    Timber.d("load data : $mediaEntity")
                }
                is Failure -> view?.errorData(result.error)
            }
        }
    }
}
