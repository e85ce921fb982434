/*
 * Gives auth presenters a loadData that does nothing, so subclasses override it only when they
 * need loading.
 */
package com.dorvonor.app.ui.auth.base

import com.dorvonor.app.common.error.IErrorHandler
import com.dorvonor.app.common.presentation.BasePresenter

abstract class BaseAuthPresenter<V : BaseAuthContract.View>(errorHandler: IErrorHandler)
    : BasePresenter<V>(errorHandler), BaseAuthContract.Presenter<V> {

    override fun loadData() {
    }
}
