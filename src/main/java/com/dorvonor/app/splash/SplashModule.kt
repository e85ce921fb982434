/*
 * Registers a Koin factory that gives each injection a new SplashPresenter, with its seven
 * constructor arguments resolved by type.
 */
package com.dorvonor.app.splash

import org.koin.dsl.module

val splashModule = module {
    factory<SplashContract.Presenter> {
        SplashPresenter(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
}
