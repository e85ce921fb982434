/*
 * Registers Koin factory bindings that tie each auth screen's presenter contract to its concrete
 * presenter, with constructor arguments filled by get(). Because every binding is a factory, each
 * injection creates a fresh presenter instead of sharing one.
 */
package com.dorvonor.app.ui.auth

import com.dorvonor.app.ui.auth.activation.AuthActivationContract
import com.dorvonor.app.ui.auth.activation.AuthActivationPresenter
import com.dorvonor.app.ui.auth.confirmation.AuthConfirmationContract
import com.dorvonor.app.ui.auth.confirmation.AuthConfirmationPresenter
import com.dorvonor.app.ui.auth.login.AuthContract
import com.dorvonor.app.ui.auth.login.AuthPresenter
import com.dorvonor.app.ui.auth.logout.LogoutContract
import com.dorvonor.app.ui.auth.logout.LogoutPresenter
import com.dorvonor.app.ui.auth.partners.AuthPartnersContract
import com.dorvonor.app.ui.auth.partners.AuthPartnersPresenter
import org.koin.dsl.module

val authModule =
    module {
        // Each get() is resolved by the parameter's type, so each dependency must be declared in a
        // loaded module, or resolution fails when the presenter is requested.
        factory<AuthContract.Presenter> { AuthPresenter(get(), get(), get()) }

        factory<AuthConfirmationContract.Presenter> {
            AuthConfirmationPresenter(get(), get(), get())
        }

        factory<AuthActivationContract.Presenter> {
            AuthActivationPresenter(get(), get())
        }

        factory<AuthPartnersContract.Presenter> {
            AuthPartnersPresenter(get(), get(), get())
        }

        factory<LogoutContract.Presenter> {
            LogoutPresenter(get(), get())
        }
    }
