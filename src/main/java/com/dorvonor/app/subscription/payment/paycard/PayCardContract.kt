/*
 * Declares both sides of a card-selection dialog. The presenter receives the host's lifecycle
 * callbacks, with the view binding where it needs widgets. It reports back through View.
 */
package com.dorvonor.app.subscription.payment.paycard

import android.os.Bundle
import com.dorvonor.app.common.presentation.MvpPresenter
import com.dorvonor.app.common.presentation.MvpView
import com.dorvonor.app.databinding.PayCardSettingsBinding
import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.model.profile.Card

interface PayCardContract {

    interface Presenter : MvpPresenter<View> {

        fun onCreate(savedInstanceState: Bundle?)

        fun onViewCreated(binding: PayCardSettingsBinding, cardList: List<Card>?)

        fun onStart(binding: PayCardSettingsBinding)

        fun onResume()

        fun onPause(binding: PayCardSettingsBinding)

        fun onStop()

        fun onDestroyView()

        fun onDestroy()

        /**
         * Reloads the card list; the fragment calls it after a new card has been saved.
         */
        fun loadCards()

    }

    interface View : MvpView {

        fun applyCard(item: Card)

        fun closeCard()

        fun openSaveCard()

        fun applySaveCard()

        fun errorData(item: ErrorModel)
    }

}
