/*
 * Contract between the promo code entry screen and its presenter: the presenter checks a typed
 * code, and the view then opens that code's details.
 */
package com.dorvonor.app.ui.profile.promo

import com.dorvonor.app.common.presentation.MvpPresenter
import com.dorvonor.app.common.presentation.MvpView
import com.dorvonor.domain.model.PromoCode

interface ProfilePromoContract {

    interface View : MvpView {
        fun redirectToPromoInfo(promo: PromoCode)
    }

    interface Presenter : MvpPresenter<View> {
        fun checkCode(code : String)
    }
}
