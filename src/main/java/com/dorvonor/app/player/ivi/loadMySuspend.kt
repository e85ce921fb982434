/*
 * Reads an item's detail on the background context and tells the view whether it is a favorite.
 */
package com.dorvonor.app.player.ivi

import com.dorvonor.domain.core.Success
import com.dorvonor.domain.model.menu.DetailEntity

import kotlinx.coroutines.withContext

suspend fun IviPlayerPresenter.loadMySuspend(id: Long) {
    val result = withContext(backgroundContext) {
        detailInteractor.getDetail(id)
    }
    if (result is Success) {
        // A null payload or null favorite counts as false, since only true equals true.
        view?.initMy((result.payload as DetailEntity?)?.favorite == true)
    }
}
