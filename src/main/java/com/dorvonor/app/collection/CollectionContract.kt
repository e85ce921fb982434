/*
 * Pairs a view that can navigate and show an error model with a presenter that loads data; the
 * fragment implements the view and injects the presenter.
 */
package com.dorvonor.app.collection

import androidx.navigation.NavDirections
import com.dorvonor.app.common.presentation.MvpPresenter
import com.dorvonor.app.common.presentation.MvpView
import com.dorvonor.domain.core.ErrorModel

interface CollectionContract {
    interface View : MvpView {
        fun navigateTo(direction: NavDirections)
        fun errorData(item: ErrorModel)
    }

    interface Presenter : com.dorvonor.app.common.presentation.MvpPresenter<View> {
        fun loadData()
    }
}
