/*
 * Fetches the saved cards and deletes a card by hash, each time running the interactor call on
 * backgroundContext inside launch and then updating the attached view.
 */
package com.dorvonor.app.ui.profile.cards

import com.dorvonor.app.common.error.IErrorHandler
import com.dorvonor.app.common.presentation.BasePresenter
import com.dorvonor.domain.core.Result
import com.dorvonor.domain.core.Success
import com.dorvonor.domain.interactor.ProfileInteractor
import com.dorvonor.domain.model.profile.Card
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProfileCardsPresenter(val profileInteractor: ProfileInteractor,
                            errorHandler: IErrorHandler)
    : BasePresenter<ProfileCardsContract.View>(errorHandler), ProfileCardsContract.Presenter {

    /** Запрос на получение списка карт. */
    override fun loadData() {
        launch {
            val result: Result<Any, Any> = withContext(backgroundContext) { profileInteractor.getCards() }
            if (result is Success) {
                // A null payload or a non-Success result leaves the view untouched, and view?.
                // also skips the update if the view detached while the call ran.
                result.payload?.run {
                    @Suppress("UNCHECKED_CAST")
                    view?.initCardsView(this as ArrayList<Card>)
                }
            }
        }
    }

    /** Удаление карты по hash */
    override fun removeCard(hash: String) {
        launch {
            val result: Result<Any, Any> = withContext(backgroundContext) {
                profileInteractor.deleteCard(hash)
            }
            // The card leaves the view only after deleteCard succeeds, so a failed delete keeps it
            // listed.
            if (result is Success) {
                view?.removeCard(hash)
            }
        }
    }

}
