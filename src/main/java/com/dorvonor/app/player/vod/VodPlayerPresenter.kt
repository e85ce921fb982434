package com.dorvonor.app.player.vod

import com.dorvonor.domain.core.Success
import com.dorvonor.domain.model.menu.DetailEntity
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VodPlayerPresenter : PlayerPlayerCoreContract.Presenter(){

    fun preloadEpisodeData(mediaId: Long) {
        launch {
            // Only the request runs on the background context; view callbacks happen back in the
            // launching scope.
            val result = withContext(getBackgroundContext()) {
                detailInteractor.getDetail(mediaId)
            }
            // A failed request and a detail without an episode both report null to the view.
            when (result) {
                is Success -> {
                    val detail: DetailEntity? = result.payload
                    val episode = detail?.episode
                    if (episode != null) {
                        findEpisode(episode, mediaId)
                    } else {
                        view?.onEpisodeFound(null)
                    }
                }
                else -> view?.onEpisodeFound(null)
            }
        }
    }


    fun removeFromFavorite(id: Long) {
        launch {
            val result = withContext(getBackgroundContext()) {
                myInteractor.deleteMy(id)
            }
            // The list reloads only after a successful delete; failures are ignored.
            if (result is Success) {
                loadMy(id)
            }
        }
    }



}
