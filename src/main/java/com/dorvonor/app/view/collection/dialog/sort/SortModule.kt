/*
 * Registers the sort presenter so each injection gets a new instance.
 */
package com.dorvonor.app.view.collection.dialog.sort

import org.koin.dsl.module

val sortModule = module {
    factory<SortContract.Presenter> { SortPresenter() }
}
