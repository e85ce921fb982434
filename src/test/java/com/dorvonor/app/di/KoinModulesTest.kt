/*
 * Starts Koin with the program's module list on a Robolectric application and asks the root scope
 * for each definition except the two player presenters. Each failure is collected as a "type:
 * exception" string. Comparing that list with an empty one reports every broken definition in one
 * run. A count of presenter definitions then catches modules that quietly stop being registered.
 */
package com.dorvonor.app.di

import android.app.Application
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.annotation.KoinInternal
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import kotlin.reflect.KClass

/** The program's module list, as App starts it, builds every definition the screens inject. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@OptIn(KoinInternal::class)
class KoinModulesTest {

    @After
    fun tearDown() {
        // startKoin sets up a global context, so it is stopped after each test so a later
        // startKoin in the same JVM does not find one already running.
        stopKoin()
    }

    @Test
    fun everyDefinitionResolves() {
        val koin = startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(getKoinModules())
        }.koin
        val root = koin.scopeRegistry.rootScope
        // The two player presenters are built by their fragments with parametersOf(...).
        val needsParameters = setOf(
            com.dorvonor.player.PlayerContract.Presenter::class,
            com.dorvonor.playerIvi.PlayerContract.Presenter::class
        )
        // These definitions are skipped because this test resolves every definition with no
        // parameters.
        val definitions = root._scopeDefinition.definitions.filter { it.primaryType !in needsParameters }
        val failures = definitions.mapNotNull { definition ->
            @Suppress("UNCHECKED_CAST")
            val type = definition.primaryType as KClass<Any>
            // Each definition is resolved with no parameters. runCatching turns a thrown error
            // into that type's failure entry, and a success into null, which mapNotNull drops.
            runCatching { root.get(type, definition.qualifier, null) }.exceptionOrNull()
                ?.let { "${type.qualifiedName}: $it" }
        }
        assertEquals(emptyList<String>(), failures)
        val presenters = definitions.count { it.primaryType.qualifiedName.orEmpty().endsWith("Contract.Presenter") }
        assertTrue("presenters: $presenters", presenters >= 40)
    }
}
