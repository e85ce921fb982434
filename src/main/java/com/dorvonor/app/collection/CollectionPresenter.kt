/*
 * Presenter for the collection view; loadData starts a coroutine in the scope that BasePresenter
 * provides.
 */
package com.dorvonor.app.collection

import com.dorvonor.app.common.error.IErrorHandler
import com.dorvonor.app.common.presentation.BasePresenter
import kotlinx.coroutines.launch

class CollectionPresenter(
    errorHandler: IErrorHandler,
) : BasePresenter<CollectionContract.View>(errorHandler), CollectionContract.Presenter {

    override fun loadData() {
       launch {

       }
    }
}
