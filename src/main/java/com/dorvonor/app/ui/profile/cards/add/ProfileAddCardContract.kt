/*
 * Pairs the add-card view, which shows loading and per-field errors and returns the card, date and
 * CVV text, with a presenter that saves the card.
 */
package com.dorvonor.app.ui.profile.cards.add

import com.dorvonor.app.common.presentation.MvpPresenter
import com.dorvonor.app.common.presentation.MvpView

interface ProfileAddCardContract {
    interface View : MvpView {
        fun showLoading(isShow: Boolean)
        fun showCardError()
        fun showDateError()
        fun showCVVError()

        fun getCVV(): String
        fun getDate(): String
        fun getCard(): String

        fun closeCard()

        fun onCardAdded()
    }

    interface Presenter : MvpPresenter<View> {

        fun saveCard()

        fun onDestroy()
    }
}
