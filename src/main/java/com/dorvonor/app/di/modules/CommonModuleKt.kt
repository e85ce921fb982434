package com.dorvonor.app.di.modules

import android.app.Application
import androidx.room.Room
import com.dorvonor.app.common.error.ErrorHandler
import com.dorvonor.app.common.error.IErrorHandler
import com.dorvonor.app.player.mapper.DetailMapper
import com.dorvonor.app.player.mapper.ListMapper
import com.dorvonor.app.player.mapper.MenuMapper
import com.dorvonor.app.player.mapper.SeasonMapper
import com.dorvonor.app.player.mapper.TrafficMapper
import com.dorvonor.app.player.mapper.VideoMapper
import com.dorvonor.app.player.mapper.WelcomeMapper
import com.dorvonor.data.datasource.local.db.AppDb
import com.dorvonor.data.mapper.AuthEntityFromRetrofitMapper
import com.dorvonor.data.mapper.BackgroundEntityFromRetrofitMapper
import com.dorvonor.data.mapper.CountryEntityFromRetrofitMapper
import com.dorvonor.data.mapper.FootballEntityFromRetrofitMapper
import com.dorvonor.data.mapper.GenreEntityFromRetrofitMapper
import com.dorvonor.data.mapper.ListEntityFromRetrofitMapper
import com.dorvonor.data.mapper.MediaEntityFromRetrofitMapper
import com.dorvonor.data.mapper.MyEntityFromRetrofitMapper
import com.dorvonor.data.mapper.OrderEntityFromRetrofitMapper
import com.dorvonor.data.mapper.PayEntityFromRetrofitMapper
import com.dorvonor.data.mapper.ProfileEntityFromRetrofitMapper
import com.dorvonor.data.mapper.SearchEntityFromRetrofitMapper
import com.dorvonor.data.mapper.TvEntityFromRetrofitMapper
import com.dorvonor.data.mapper.YearEntityFromRetrofitMapper
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module

/**
 * Registers every mapper, the error handler, the Room database and its DAOs as Koin singletons,
 * each built lazily on first request and then reused for the life of the container.
 */
val commonModule = module {
    single { VideoMapper() }
    single { MenuMapper() }
    single { ListMapper() }
    single { SeasonMapper() }
    single { DetailMapper() }
    single { TrafficMapper() }
    single { WelcomeMapper() }

    // The retrofit-to-entity mappers are built with no arguments, so their order here does not
    // matter.
    single { AuthEntityFromRetrofitMapper() }
    single { GenreEntityFromRetrofitMapper() }
    single { OrderEntityFromRetrofitMapper() }
    single { CountryEntityFromRetrofitMapper() }
    single { YearEntityFromRetrofitMapper() }
    single { TvEntityFromRetrofitMapper() }
    single { MediaEntityFromRetrofitMapper() }
    single { ProfileEntityFromRetrofitMapper() }
    single { PayEntityFromRetrofitMapper() }
    single { MyEntityFromRetrofitMapper() }
    single { ListEntityFromRetrofitMapper() }
    // The cast binds the instance under IErrorHandler, so callers asking for that interface get
    // it, while a lookup by ErrorHandler alone would not match this definition.
    single { ErrorHandler() as IErrorHandler }

    // androidApplication() only resolves if Koin was started with an Android context.
    single { provideAppDb(androidApplication()) }
    // Each get() here resolves the AppDb singleton above, so every DAO comes from the same
    // database instance.
    single { provideEventDao(get()) }
    single { provideGenreDao(get()) }
    single { provideCountryDao(get()) }
    single { provideYearDao(get()) }
    single { provideOrderDao(get()) }
    single { provideTariffDao(get()) }

    single { FootballEntityFromRetrofitMapper() }
    // The three constructor arguments are resolved by their parameter types from the loaded
    // modules, so each type must have exactly one matching definition.
    single { SearchEntityFromRetrofitMapper(get(), get(), get()) }
    single { BackgroundEntityFromRetrofitMapper() }
}

/**
 * Whenever Room finds no migration path to the current schema version, it drops and recreates the
 * tables, losing stored rows, instead of failing at open.
 */
private fun provideAppDb(app: Application): AppDb {
    val db = Room.databaseBuilder(app, AppDb::class.java, "app.db")
        .fallbackToDestructiveMigration()
        .build()
    return db
}
/**
 * Each DAO is registered under the return type of its AppDb accessor.
 */
private fun provideEventDao(db: AppDb) = db.userDao()
private fun provideGenreDao(db: AppDb) = db.genreDao()
private fun provideCountryDao(db: AppDb) = db.countryDao()
private fun provideYearDao(db: AppDb) = db.yearDao()
private fun provideOrderDao(db: AppDb) = db.orderDao()
private fun provideTariffDao(db: AppDb) = db.tariffDao()
