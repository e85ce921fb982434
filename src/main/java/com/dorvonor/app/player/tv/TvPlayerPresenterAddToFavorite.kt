/*
 * Adds the id to the user's list in the background. Only on success does it call loadMy with the
 * same id. A failure does nothing.
 */
package com.dorvonor.app.player.tv

import com.dorvonor.domain.core.Failure
import com.dorvonor.domain.core.Success
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun TvPlayerPresenter.addToFavoriteTask(id: Long) {
    launch {
        val result = withContext(backgroundContext) {
            myInteractor.addMy(id)
        }
        when (result) {
            is Success -> {
                loadMy(id)
            }
            is Failure -> Unit
        }
    }
}
