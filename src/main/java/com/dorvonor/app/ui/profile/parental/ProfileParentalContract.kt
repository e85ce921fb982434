/*
 * Defines the parental-control screen contract. The presenter loads age options, changes the age
 * limit and the purchase protection, and the view receives the options, the chosen age and the
 * protection flag.
 */
package com.dorvonor.app.ui.profile.parental

import com.dorvonor.app.common.presentation.MvpPresenter
import com.dorvonor.app.common.presentation.MvpView
import com.dorvonor.domain.model.profile.Age
import com.dorvonor.domain.model.profile.Parental

interface ProfileParentalContract {

    interface View : MvpView {
        fun initParental(items: ArrayList<Age>, parental: Parental)
        fun selectParentalAge(parental: Age)
        fun setProtectPurchases(isProtect: Boolean)
    }

    interface Presenter : MvpPresenter<View> {
        fun loadData()
        fun changeParentalAge(parental: Age)
        fun changeProtectPurchases(code: Int)
    }
}
