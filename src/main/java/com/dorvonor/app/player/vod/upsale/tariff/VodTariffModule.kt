package com.dorvonor.app.player.vod.upsale.tariff

import org.koin.dsl.module

/**
 * Koin-модуль для фрагмента выбора тарифа услуги.
 *
 * **Регистрация зависимостей:**
 * - VodTariffContract.Presenter → VodTariffPresenter (Factory)
 */
val vodTariffModule = module {
    // Factory scope: each inject() gets a new presenter, with IErrorHandler resolved from Koin.
    factory<VodTariffContract.Presenter> {
        VodTariffPresenter(get())
    }
}
