/*
 * Registers a Koin factory for PaymentContract.Presenter, so every injection builds a new
 * PaymentPresenter. Its traffic, profile and auth interactors, the traffic mapper and the error
 * handler are resolved from the same container.
 */
package com.dorvonor.app.subscription.payment

import com.dorvonor.app.common.error.IErrorHandler
import com.dorvonor.app.player.mapper.TrafficMapper
import com.dorvonor.domain.interactor.AuthInteractor
import com.dorvonor.domain.interactor.ProfileInteractor
import com.dorvonor.domain.interactor.TrafficInteractor
import org.koin.dsl.module

val paymentModule = module {
    factory<PaymentContract.Presenter> {
        PaymentPresenter(
            trafficInteractor = get<TrafficInteractor>(),
            trafficMapper = get<TrafficMapper>(),
            profileInteractor = get<ProfileInteractor>(),
            authInteractor = get<AuthInteractor>(),
            errorHandler = get<IErrorHandler>()
        )
    }
}
