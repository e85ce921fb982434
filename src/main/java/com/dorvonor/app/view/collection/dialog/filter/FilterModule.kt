/*
 * Registers FilterPresenter with Koin as a factory, so each injection gets a fresh presenter.
 */
package com.dorvonor.app.view.collection.dialog.filter

import org.koin.dsl.module

val filterModule = module {
    factory<FilterContract.Presenter> { FilterPresenter() }
}
