/*
 * Registers the app's repositories and local preference storage in one Koin module, binding each
 * domain interface to a data-layer implementation. A single SharedPreferences file is created
 * first, wrapped as a PrefsDataSource, and then handed through get() to the repositories and
 * caches that ask for it. Each binding is a single, so the container builds one instance on first
 * request and reuses it for every later request.
 */
package com.dorvonor.app.di.modules

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.dorvonor.data.datasource.local.cache.FootballCacheRepositoryImpl
import com.dorvonor.data.datasource.local.cache.TvCacheRepositoryImpl
import com.dorvonor.data.datasource.local.cache.VodCacheRepositoryImpl
import com.dorvonor.data.datasource.local.preference.LocalPrefs
import com.dorvonor.data.datasource.local.preference.PrefsDataSource
import com.dorvonor.data.repository.AuthRepositoryImpl
import com.dorvonor.data.repository.BackgroundRepositoryImpl
import com.dorvonor.data.repository.CountryRepositoryImpl
import com.dorvonor.data.repository.DetailRepositoryImpl
import com.dorvonor.data.repository.FootballRepositoryImpl
import com.dorvonor.data.repository.GenreRepositoryImpl
import com.dorvonor.data.repository.ListRepositoryImpl
import com.dorvonor.data.repository.MediaRepositoryImpl
import com.dorvonor.data.repository.MenuRepositoryImpl
import com.dorvonor.data.repository.MyRepositoryImpl
import com.dorvonor.data.repository.PayRepositoryImpl
import com.dorvonor.data.repository.ProfileRepositoryImpl
import com.dorvonor.data.repository.SearchRepositoryImpl
import com.dorvonor.data.repository.SeasonRepositoryImpl
import com.dorvonor.data.repository.TrafficRepositoryImpl
import com.dorvonor.data.repository.TvRepositoryImpl
import com.dorvonor.data.repository.WelcomeRepositoryImpl
import com.dorvonor.data.repository.YearRepositoryImpl
import com.dorvonor.domain.cache.FootballCacheRepository
import com.dorvonor.domain.cache.TvCacheRepository
import com.dorvonor.domain.cache.VodCacheRepository
import com.dorvonor.domain.repository.AuthRepository
import com.dorvonor.domain.repository.BackgroundRepository
import com.dorvonor.domain.repository.CountryRepository
import com.dorvonor.domain.repository.DetailRepository
import com.dorvonor.domain.repository.FootballRepository
import com.dorvonor.domain.repository.GenreRepository
import com.dorvonor.domain.repository.ListRepository
import com.dorvonor.domain.repository.MediaRepository
import com.dorvonor.domain.repository.MenuRepository
import com.dorvonor.domain.repository.MyRepository
import com.dorvonor.domain.repository.PayRepository
import com.dorvonor.domain.repository.ProfileRepository
import com.dorvonor.domain.repository.SearchRepository
import com.dorvonor.domain.repository.SeasonRepository
import com.dorvonor.domain.repository.TrafficRepository
import com.dorvonor.domain.repository.TvRepository
import com.dorvonor.domain.repository.WelcomeRepository
import com.dorvonor.domain.repository.YearRepository
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module

/**
 * Koin-модуль репозиториев: связывает интерфейсы Domain с реализациями Data.
 */

const val PREFS_NAME = "app_prefs"

/**
 * Opens the app-private preferences file named by PREFS_NAME; every lookup of the same name from
 * the same process gets the same platform-managed storage.
 */
fun provideSharedPreferences(app: Application): SharedPreferences =
    app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

/**
 * Pairs a Gson instance from makeGson() with the given preferences. Because the module wraps this
 * in a single, only one Gson is built per container.
 */
fun providePrefsDataSource(prefs: SharedPreferences): LocalPrefs =
    LocalPrefs(makeGson(), prefs)

val repositoryModule = module {
    // Registered under its concrete SharedPreferences type so that the get() in the next
    // definition can resolve it by that type.
    single { provideSharedPreferences(androidApplication()) }

    // Bound only as PrefsDataSource, so consumers must request the interface; asking the container
    // for LocalPrefs by its own type would not match this definition.
    single<PrefsDataSource> { providePrefsDataSource(get()) }

    // Each get() is resolved from the type of the constructor parameter at that position, so
    // positional and named forms resolve the same way. If no definition matches, the failure shows
    // up when this single is first created, not when the module loads.
    single<MediaRepository> { MediaRepositoryImpl(get(), get()) }

    // Named arguments tie each get() to a parameter by name, so reordering the constructor's
    // parameters does not change which value each argument receives.
    single<AuthRepository> {
        AuthRepositoryImpl(
            api = get(),
            pref = get(),
            authInfoDao = get(),
            mapper = get()
        )
    }

    single<TvRepository> { TvRepositoryImpl(get(), get()) }

    single<MenuRepository> {
        MenuRepositoryImpl(
            api = get(),
            dao = get(),
            mapper = get()
        )
    }

    single<ListRepository> { ListRepositoryImpl(get()) }

    single<SeasonRepository> { SeasonRepositoryImpl(get()) }

    single<DetailRepository> { DetailRepositoryImpl(get()) }

    single<GenreRepository> {
        GenreRepositoryImpl(
            api = get(),
            dao = get(),
            mapper = get()
        )
    }

    single<CountryRepository> {
        CountryRepositoryImpl(
            api = get(),
            dao = get(),
            mapper = get()
        )
    }

    single<FootballRepository> { FootballRepositoryImpl(get(), get()) }

    single<YearRepository> {
        YearRepositoryImpl(
            api = get(),
            dao = get(),
            mapper = get()
        )
    }

    single<TrafficRepository> {
        TrafficRepositoryImpl(
            api = get(),
            tariffActivationDao = get()
        )
    }

    single<ProfileRepository> {
        ProfileRepositoryImpl(
            api = get(),
            pref = get(),
            mapper = get()
        )
    }

    // Three dependencies are resolved here, each by its own parameter type, in the order the
    // constructor declares them.
    single<PayRepository> { PayRepositoryImpl(get(), get(), get()) }

    single<MyRepository> { MyRepositoryImpl(api = get(), prefs = get(), mapper = get()) }

    single<SearchRepository> { SearchRepositoryImpl(get(), get()) }

    single<WelcomeRepository> { WelcomeRepositoryImpl(get()) }

    single<BackgroundRepository> { BackgroundRepositoryImpl(get(), get()) }

    // кэши TV и Football строятся поверх PrefsDataSource
    single<TvCacheRepository> { TvCacheRepositoryImpl(get()) }
    single<FootballCacheRepository> { FootballCacheRepositoryImpl(get()) }
    // Constructed with no arguments, so nothing from this container is passed in, unlike the TV
    // and Football caches above.
    single<VodCacheRepository> { VodCacheRepositoryImpl() }
}
