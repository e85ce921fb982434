/*
 * Fetches an item's detail in the background and passes its favorite flag to the view.
 */
package com.dorvonor.app.player.vod

import com.dorvonor.domain.core.Success
import com.dorvonor.domain.model.menu.DetailEntity

import kotlinx.coroutines.withContext

internal suspend fun VodPlayerPresenter.loadMyBody(id: Long) {

        val response = withContext(backgroundContext) {
            detailInteractor.getDetail(id)
        }

        if (response is Success) {
            // A missing payload or flag counts as not favorite.
            view?.initMy((response.payload as DetailEntity?)?.favorite ?: false)
        }

}
