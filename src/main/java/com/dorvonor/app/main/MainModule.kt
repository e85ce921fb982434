/*
 * Registers MainPresenter as a Koin factory, so each lookup gets a new instance.
 */
package com.dorvonor.app.main

import org.koin.dsl.module

val mainModule = module {
    factory<MainContract.Presenter> {
        MainPresenter(
            authInteractor = get(),
            errorHandler = get(),
            profileInteractor = get()
        )
    }
}
