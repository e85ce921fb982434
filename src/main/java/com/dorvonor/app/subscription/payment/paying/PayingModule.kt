/*
 * Registers a Koin factory, so each request for PayingContract.Presenter builds a new
 * PayingPresenter from the injected PayInteractor and IErrorHandler.
 */
package com.dorvonor.app.subscription.payment.paying

import com.dorvonor.app.common.error.IErrorHandler
import com.dorvonor.domain.interactor.PayInteractor

import org.koin.dsl.module

val payingModule = module {
    factory<PayingContract.Presenter> {
        PayingPresenter(
            get<PayInteractor>(),
            get<IErrorHandler>()
        )
    }
}
