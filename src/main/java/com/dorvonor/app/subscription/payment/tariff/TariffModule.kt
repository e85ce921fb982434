/*
 * Koin module whose factory builds a new TariffPresenter, given an IErrorHandler, per injection.
 */
package com.dorvonor.app.subscription.payment.tariff

import org.koin.dsl.module
import com.dorvonor.app.common.error.IErrorHandler

val tariffModule = module {
    factory<TariffContract.Presenter> { params ->
        TariffPresenter(
            get<IErrorHandler>()
        )
    }
}
