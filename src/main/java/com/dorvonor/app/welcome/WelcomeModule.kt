/*
 * Koin module that creates a new WelcomePresenter on every request.
 */
package com.dorvonor.app.welcome

import org.koin.dsl.module

val welcomeModule = module {
    factory<WelcomeContract.Presenter> { WelcomePresenter(get(), get(), get()) }
}
