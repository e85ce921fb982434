/*
 * Contract for the promo info screen: the presenter handles a proceed click, and the view
 * activates with a card or opens card management.
 */
package com.dorvonor.app.ui.profile.promo

import com.dorvonor.app.common.presentation.MvpPresenter
import com.dorvonor.app.common.presentation.MvpView
import com.dorvonor.domain.model.profile.Card

interface PromoInfoContract {

    interface View : MvpView {
        fun activateCode(card: Card, isActivation: Boolean)
        fun openCardManageFragment()
    }

    interface Presenter : MvpPresenter<View> {
        fun handleProceedClick(isActivation: Boolean, newPrice: Int)
    }
}
