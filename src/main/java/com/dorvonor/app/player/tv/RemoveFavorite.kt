/*
 * Deletes id through myInteractor.deleteMy on the caller's coroutine context.
 */
package com.dorvonor.app.player.tv

internal suspend fun TvPlayerPresenter.removeFavorite(id: Long) = myInteractor.deleteMy(id)
