/*
 * Fetches detail for id through detailInteractor and returns that result as is.
 */
package com.dorvonor.app.player.ivi

import com.dorvonor.domain.core.Result

suspend fun IviPlayerPresenter.loadMediaDetail(mediaResult: Result<*, *>, id: Long) = detailInteractor.getDetail(id)
