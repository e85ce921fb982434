/*
 * Koin creates a new SearchPresenter per lookup, resolving both constructor arguments.
 */
package com.dorvonor.app.ui.search

import org.koin.core.module.Module
import org.koin.dsl.module

val searchModule: Module = module {
  factory<SearchContract.Presenter> { SearchPresenter(get(), get()) }
}
