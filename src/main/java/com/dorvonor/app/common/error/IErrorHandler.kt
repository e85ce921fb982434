package com.dorvonor.app.common.error

import com.dorvonor.app.common.presentation.MvpView

/**
 * Follows the view of the presenter it serves: attached and detached with it.
 */
interface IErrorHandler {
    fun onAttach(view: MvpView)

    fun onDetach()
}
