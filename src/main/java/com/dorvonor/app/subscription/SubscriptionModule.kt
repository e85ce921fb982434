/*
 * Koin factory creating a new SubscriptionPresenter per request, with five dependencies resolved
 * by type.
 */
package com.dorvonor.app.subscription

import org.koin.dsl.module

val subscriptionModule = module {
    factory<SubscriptionContract.Presenter> {
        SubscriptionPresenter(
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
}
