/*
 * Koin module giving a new CategoryGridPresenter, with ten injected dependencies, on each request.
 */
package com.dorvonor.app.view.grid

import org.koin.dsl.module

val gridModule = module {
    factory<CategoryGridContract.GridPresenter> { CategoryGridPresenter(get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
}
