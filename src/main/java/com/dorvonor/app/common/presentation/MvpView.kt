package com.dorvonor.app.common.presentation

import androidx.annotation.StringRes

/**
 * A screen that a presenter drives. Without arguments the view shows its general error.
 */
interface MvpView {
    fun showErrorMessage(message: String? = null, retryAction: () -> Unit = {}) {}

    fun showErrorMessage(@StringRes messageResId: Int, retryAction: () -> Unit = {}) {}
}
