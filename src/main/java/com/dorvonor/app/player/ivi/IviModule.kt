/*
 * Registers a Koin factory that builds a new IviPlayerPresenter on each request.
 */
package com.dorvonor.app.player.ivi

import org.koin.dsl.module

val iviPlayerModule = module {
    factory<IviPlayerContract.Presenter> { IviPlayerPresenter(get(), get(), get(), get(), get(), get(), get(), get()) }
}
