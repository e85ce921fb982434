/*
 * Registers the card-dialog presenter as a Koin factory, so every lookup builds a new
 * PayCardPresenter.
 */
package com.dorvonor.app.subscription.payment.paycard

import com.dorvonor.app.common.error.IErrorHandler
import com.dorvonor.domain.interactor.ProfileInteractor
import org.koin.dsl.module

val payCardModule = module(createdAtStart = false, override = false) {

    factory<PayCardContract.Presenter> {
        PayCardPresenter(get<ProfileInteractor>(), get<IErrorHandler>())
    }


}
