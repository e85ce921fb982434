/*
 * Defines both sides of the paying screen: a presenter that receives screen lifecycle calls and
 * card payment requests, and a view the presenter reports outcomes to: an error with an
 * ErrorModel, an error without one, or a congratulation on success.
 */
package com.dorvonor.app.subscription.payment.paying

import android.os.Bundle
import com.dorvonor.app.common.payment.EncryptData
import com.dorvonor.app.common.presentation.MvpPresenter
import com.dorvonor.app.common.presentation.MvpView
import com.dorvonor.domain.core.ErrorModel

interface PayingContract {
    interface Presenter : MvpPresenter<View> {

        /**
         * Every argument is nullable, so implementations decide how to handle a missing offer,
         * card data, code or acquirer.
         */
        fun payByCard(
                currentOfferId: Int?,
                currentData: EncryptData?,
                code: String?,
                acquirer: Int?
        )

        fun onCreate(savedInstanceState: Bundle?)
        fun onStart()
        fun onResume()
        fun onPause()
        fun onStop()
        fun onDestroy()
        fun onDestroyView()
        fun onViewCreated()
    }

    interface View : MvpView {

        fun errorData(item: ErrorModel)
        fun error()
        fun congratulation()

    }
}
