/*
 * Koin factory: each request for the presenter builds a new VodPlayerPresenter from eight injected
 * dependencies.
 */
package com.dorvonor.app.player.vod

import org.koin.dsl.module

val vodPlayerModule = module{
    factory<VodPlayerContract.Presenter>{VodPlayerPresenter(get(), get(), get(), get(), get(), get(), get(), get())}
}
