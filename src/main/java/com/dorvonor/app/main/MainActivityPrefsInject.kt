/*
 * When invoked, resolves PrefsDataSource from Koin's root scope through the Koin instance reached
 * via the given component callbacks.
 */
package com.dorvonor.app.main

import android.content.ComponentCallbacks
import com.dorvonor.data.datasource.local.preference.PrefsDataSource
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class MainActivityPrefsInject(
    private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val parameters: (() -> DefinitionParameters)?
): (() -> PrefsDataSource) {
    override fun invoke(): PrefsDataSource {
        // The lookup runs on every call, so a factory definition yields a new instance each time
        // while a single returns the shared one.
        return callbacks.getKoin().scopeRegistry.rootScope.get(PrefsDataSource::class, qualifier, parameters)
    }
}
