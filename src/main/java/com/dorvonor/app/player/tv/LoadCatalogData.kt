/*
 * Loads a catalog's first EPG list in the background, stores it in catalogList on success, then
 * asks loadCatalogMedia for the given EPG id.
 */
package com.dorvonor.app.player.tv

import com.dorvonor.domain.core.Success
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun TvPlayerPresenter.loadCatalogEpg(catalogId: Long, epgId: Long) {
    launch {
        val result = withContext(backgroundContext) {
            tvInteractor.loadInitCatalogEpg(catalogId)
        }
        if (result is Success) {
            catalogList = result.payload?.list
        }
        // This call also runs after a failed load, and catalogList then keeps its earlier value.
        loadCatalogMedia(epgId)
    }
}
