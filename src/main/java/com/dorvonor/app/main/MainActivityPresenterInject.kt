/*
 * When invoked, fetches MainContract.Presenter from Koin's root scope through the Koin instance
 * reached via the given component callbacks.
 */
package com.dorvonor.app.main

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class MainActivityPresenterInject(
    private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val parameters: (() -> DefinitionParameters)?
): (() -> MainContract.Presenter) {
    override fun invoke(): MainContract.Presenter {
        // Because mainModule registers the presenter as a factory, each call builds a new
        // MainPresenter.
        return callbacks.getKoin().scopeRegistry.rootScope.get(MainContract.Presenter::class, qualifier, parameters)
    }
}
