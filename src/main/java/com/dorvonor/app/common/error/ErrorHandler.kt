package com.dorvonor.app.common.error

import com.dorvonor.app.common.presentation.MvpView

/**
 * One handler is shared by every presenter (a single in CommonModuleKt), so it holds the view that
 * was attached last, and only until that view is detached.
 */
class ErrorHandler : IErrorHandler {
    private var view: MvpView? = null

    override fun onAttach(view: MvpView) {
        this.view = view
    }

    override fun onDetach() {
        view = null
    }
}
