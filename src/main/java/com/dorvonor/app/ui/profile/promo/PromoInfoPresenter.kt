/*
 * Decides whether a payment card must accompany a promo code activation, then hands the view a
 * card or sends the user to card management. The work runs on the IO dispatcher. For a positive
 * price it loads the account profile and compares the balance with the price. Only a low balance
 * triggers a card lookup, and the first card found is used.
 */
package com.dorvonor.app.ui.profile.promo

import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.common.error.IErrorHandler
import com.dorvonor.app.common.presentation.BasePresenter
import com.dorvonor.domain.core.Success
import com.dorvonor.domain.interactor.ProfileInteractor
import com.dorvonor.domain.model.profile.Card
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PromoInfoPresenter(
        val profileInteractor: ProfileInteractor,
        errorHandler: IErrorHandler)
    : BasePresenter<PromoInfoContract.View>(errorHandler), PromoInfoContract.Presenter {

    override fun handleProceedClick(isActivation: Boolean, newPrice: Int) {
        launch(Dispatchers.IO) {
            //skip card check for vodafone
            if ("olltvProduction".contains("vodafone")) {
                activateCode(isActivation, Card())
                return@launch
            }
            if (newPrice > 0) {
                val profileResponse = profileInteractor.getAccountProfile()
                // a card is only required when the balance is known and too low
                var isLowBalance = false
                // If the profile request fails, the balance stays "not low" and activation
                // proceeds with an empty Card.
                if (profileResponse is Success) {
                    isLowBalance = newPrice > defIfNull(profileResponse.payload?.balance, "0.0").toDouble()
                }

                if (isLowBalance) {
                    val cards = profileInteractor.getCards()
                    // If the card request fails, neither activation nor card management happens.
                    if (cards is Success) {
                        cards.payload?.firstOrNull()?.run {
                            activateCode(isActivation, this)
                        } ?: run {
                            view?.openCardManageFragment()
                        }
                    }
                } else {
                    activateCode(isActivation, Card())
                }
            } else {
                // A price of zero or below needs no card.
                activateCode(isActivation, Card())
            }
        }
    }

    /**
     * When no view is attached, the call is silently dropped.
     */
    private fun activateCode(isActivation: Boolean, card: Card) {
        view?.activateCode(card, isActivation)
    }
}
