/*
 * Koin module that registers the collection presenter as a factory, so each injection creates a
 * new instance.
 */
@file:JvmName("ColllectionModuleKt")

package com.dorvonor.app.collection

import org.koin.dsl.module

val collectionModule = module {
    factory<CollectionContract.Presenter> {
        // get() takes the IErrorHandler from the Koin graph.
        CollectionPresenter(get())
    }
}
