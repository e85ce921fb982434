/*
 * Declares a Koin module that binds each profile screen's presenter contract to a concrete
 * presenter, so screens ask for the interface and receive a newly built implementation. Each
 * presenter's two constructor arguments are resolved with get() from the loaded Koin graph, so
 * their definitions must be loaded before any presenter is requested.
 */
@file:JvmName("ProfileModuleKt")

package com.dorvonor.app.ui.profile

import com.dorvonor.app.ui.profile.cards.ProfileCardsContract
import com.dorvonor.app.ui.profile.cards.ProfileCardsPresenter
import com.dorvonor.app.ui.profile.cards.add.ProfileAddCardContract
import com.dorvonor.app.ui.profile.cards.add.ProfileAddCardPresenter
import com.dorvonor.app.ui.profile.devices.ProfileDevicesContract
import com.dorvonor.app.ui.profile.devices.ProfileDevicesPresenter
import com.dorvonor.app.ui.profile.parental.ProfileParentalContract
import com.dorvonor.app.ui.profile.parental.ProfileParentalPresenter
import com.dorvonor.app.ui.profile.parental.code.ProfileParentalPinContract
import com.dorvonor.app.ui.profile.parental.code.ProfileParentalPinPresenter
import com.dorvonor.app.ui.profile.promo.ProfilePromoContract
import com.dorvonor.app.ui.profile.promo.ProfilePromoPresenter
import com.dorvonor.app.ui.profile.promo.PromoInfoContract
import com.dorvonor.app.ui.profile.promo.PromoInfoPresenter
import com.dorvonor.app.ui.profile.settings.ProfileSettingsContract
import com.dorvonor.app.ui.profile.settings.ProfileSettingsPresenter
import com.dorvonor.app.ui.profile.subs.ProfileSubsContract
import com.dorvonor.app.ui.profile.subs.ProfileSubsPresenter
import com.dorvonor.app.ui.profile.user.ProfileUserContract
import com.dorvonor.app.ui.profile.user.ProfileUserPresenter
import org.koin.dsl.module

/**
 * Nothing is constructed when this value is created; each lambda runs only when its contract type
 * is requested.
 */
val profileModule = module {

    // factory rather than single means every injection builds a new presenter, so one screen's
    // presenter state is never shared with another. The type argument registers the binding under
    // the contract interface, so a lookup by the concrete class finds nothing.
    factory<ProfileContract.Presenter> { ProfilePresenter(get(), get()) }
    // get() picks each argument by the constructor parameter's type.
    factory<ProfileUserContract.Presenter> { ProfileUserPresenter(get(), get()) }
    factory<ProfileCardsContract.Presenter> { ProfileCardsPresenter(get(), get()) }
    factory<ProfileAddCardContract.Presenter> { ProfileAddCardPresenter(get(), get()) }
    factory<ProfileSubsContract.Presenter> { ProfileSubsPresenter(get(), get()) }
    factory<ProfileDevicesContract.Presenter> { ProfileDevicesPresenter(get(), get()) }
    factory<ProfileParentalContract.Presenter> { ProfileParentalPresenter(get(), get()) }
    factory<ProfileParentalPinContract.Presenter> { ProfileParentalPinPresenter(get(), get()) }
    factory<ProfilePromoContract.Presenter> { ProfilePromoPresenter(get(), get()) }
    factory<ProfileSettingsContract.Presenter> { ProfileSettingsPresenter(get(), get()) }
    // A contract with no binding here fails when Koin tries to inject it, not when the module
    // loads.
    factory<PromoInfoContract.Presenter> { PromoInfoPresenter(get(), get()) }
}
