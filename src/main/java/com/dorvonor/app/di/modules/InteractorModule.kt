/*
 * Registers the domain interactors and a request-model factory with Koin so screens and other
 * components can obtain them by type. Each entry is a single, so the container builds one instance
 * on first request and returns that same instance afterwards. Every constructor argument is filled
 * by get(), which looks up a definition by the parameter's type. Since creation waits until the
 * first lookup, the order of entries here does not matter.
 */
package com.dorvonor.app.di.modules

import com.dorvonor.domain.interactor.AuthInteractor
import com.dorvonor.domain.interactor.BackgroundInteractor
import com.dorvonor.domain.interactor.CountryInteractor
import com.dorvonor.domain.interactor.DetailInteractor
import com.dorvonor.domain.interactor.FootballInteractor
import com.dorvonor.domain.interactor.GenreInteractor
import com.dorvonor.domain.interactor.ListInteractor
import com.dorvonor.domain.interactor.MediaInteractor
import com.dorvonor.domain.interactor.MenuInteractor
import com.dorvonor.domain.interactor.MyInteractor
import com.dorvonor.domain.interactor.PayInteractor
import com.dorvonor.domain.interactor.ProfileInteractor
import com.dorvonor.domain.interactor.SearchInteractor
import com.dorvonor.domain.interactor.SeasonInteractor
import com.dorvonor.domain.interactor.TrafficInteractor
import com.dorvonor.domain.interactor.TvInteractor
import com.dorvonor.domain.interactor.WelcomeInteractor
import com.dorvonor.domain.interactor.YearInteractor
import com.dorvonor.domain.model.request.RequestModelFactory
import com.dorvonor.domain.model.request.RequestModelFactoryImpl
import org.koin.dsl.module

/**
 * The module only takes effect once it is loaded into a started Koin application. A get() with no
 * matching definition throws when that instance is first created, not when the module is declared.
 */
val interactorModule = module {
    single {
        MediaInteractor(
            mediaRepository = get()
        )
    }

    single {
        AuthInteractor(
            authRepository = get(),
            profileRepository = get()
        )
    }

    single {
        TvInteractor(
            tvRepository = get(),
            tvCacheRepository = get()
        )
    }

    single {
        MenuInteractor(
            menuRepository = get()
        )
    }

    single {
        ListInteractor(
            listRepository = get()
        )
    }

    single {
        SeasonInteractor(
            seasonRepository = get(),
            vodCacheRepository = get()
        )
    }

    single {
        DetailInteractor(
            detailRepository = get()
        )
    }

    single {
        GenreInteractor(
            genreRepository = get()
        )
    }

    single {
        CountryInteractor(
            countryRepository = get()
        )
    }

    single {
        YearInteractor(
            yearRepository = get()
        )
    }

    single {
        TrafficInteractor(
            trafficRepository = get()
        )
    }

    single {
        ProfileInteractor(
            profileRepository = get()
        )
    }

    single {
        PayInteractor(
            payRepository = get()
        )
    }

    single {
        MyInteractor(
            myRepository = get()
        )
    }

    // The explicit type argument binds the implementation under the RequestModelFactory interface,
    // so callers must request RequestModelFactory. Without it, the definition would be registered
    // only as RequestModelFactoryImpl.
    single<RequestModelFactory> {
        RequestModelFactoryImpl()
    }

    // The backgroundRepository argument here and the one in BackgroundInteractor below resolve the
    // same type, so both receive whatever that one definition yields.
    single {
        FootballInteractor(
            footballRepository = get(),
            backgroundRepository = get(),
            footballCacheRepository = get()
        )
    }

    single {
        SearchInteractor(
            searchRepository = get()
        )
    }

    single {
        WelcomeInteractor(
            welcomeRepository = get()
        )
    }

    single {
        BackgroundInteractor(
            backgroundRepository = get()
        )
    }
}
