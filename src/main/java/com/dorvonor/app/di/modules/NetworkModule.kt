/*
 * Registers, as Koin singletons, one Gson, one OkHttpClient, one Retrofit and one service object
 * per API interface. Each later single resolves the earlier ones with get(), so Gson and OkHttp
 * flow into Retrofit and Retrofit into every *Api. Because all of them are single, every API
 * shares the same client, interceptors and converter. The interceptors' own dependencies are
 * resolved from the Koin graph when the client is first built.
 */
package com.dorvonor.app.di.modules

import android.os.Handler
import android.os.Looper
import com.dorvonor.app.BuildConfig
import com.dorvonor.app.common.EpgListDeserializer
import com.dorvonor.app.common.HeaderInterceptor
import com.dorvonor.app.common.QueryInterceptor
import com.dorvonor.data.datasource.remote.api.AuthApi
import com.dorvonor.data.datasource.remote.api.BackgroundApi
import com.dorvonor.data.datasource.remote.api.CountryApi
import com.dorvonor.data.datasource.remote.api.DetailApi
import com.dorvonor.data.datasource.remote.api.FootballApi
import com.dorvonor.data.datasource.remote.api.GenreApi
import com.dorvonor.data.datasource.remote.api.ListApi
import com.dorvonor.data.datasource.remote.api.MediaApi
import com.dorvonor.data.datasource.remote.api.MenuApi
import com.dorvonor.data.datasource.remote.api.MyApi
import com.dorvonor.data.datasource.remote.api.PayApi
import com.dorvonor.data.datasource.remote.api.ProfileApi
import com.dorvonor.data.datasource.remote.api.SearchApi
import com.dorvonor.data.datasource.remote.api.SeasonApi
import com.dorvonor.data.datasource.remote.api.TrafficApi
import com.dorvonor.data.datasource.remote.api.TvApi
import com.dorvonor.data.datasource.remote.api.WelcomeApi
import com.dorvonor.data.datasource.remote.api.YearApi
import com.dorvonor.data.datasource.remote.model.ListEntityResponse
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The app's Gson: list items move their "epg" array to "epgList" (EpgListDeserializer).
 */
fun makeGson(): Gson = GsonBuilder()
    .registerTypeAdapter(ListEntityResponse::class.java, EpgListDeserializer())
    .create()

/**
 * OkHttp adds ?lang= and the token header to every request; Retrofit builds each *Api on it, at
 * BuildConfig.BASE_URL unless the system property dorvonor.base.url points elsewhere.
 * Callbacks are posted to the main thread, as Retrofit does on a device.
 */
val networkModule = module {
    // This is also the instance GsonConverterFactory receives below, so response parsing goes
    // through the EpgListDeserializer registration.
    single { makeGson() }
    // Interceptors run in the order they are added: QueryInterceptor first, then
    // HeaderInterceptor. Each one sees the request as the previous one left it.
    single {
        OkHttpClient.Builder()
            .addInterceptor(QueryInterceptor(get()))
            .addInterceptor(HeaderInterceptor(androidApplication(), get()))
            .build()
    }
    // System.getProperty falls back to BuildConfig.BASE_URL when the property is unset. Retrofit's
    // baseUrl throws on an unparsable URL, or on one whose path does not end with a slash. A bad
    // value therefore fails when this single is first resolved.
    single {
        // The callbackExecutor lambda posts each enqueue callback to a Handler on the main looper,
        // so those callbacks run on the UI thread. Calls made with execute(), as safeExecute does,
        // return on the caller's thread instead.
        Retrofit.Builder()
            .baseUrl(System.getProperty("dorvonor.base.url", BuildConfig.BASE_URL))
            .client(get())
            .addConverterFactory(GsonConverterFactory.create(get()))
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .build()
    }
    // create returns a proxy driven by the interface's annotations. Retrofit validates a service
    // method lazily, on its first call, unless validateEagerly is set, so a malformed method fails
    // only when invoked.
    single { get<Retrofit>().create(AuthApi::class.java) }
    single { get<Retrofit>().create(BackgroundApi::class.java) }
    single { get<Retrofit>().create(CountryApi::class.java) }
    single { get<Retrofit>().create(DetailApi::class.java) }
    single { get<Retrofit>().create(FootballApi::class.java) }
    single { get<Retrofit>().create(GenreApi::class.java) }
    single { get<Retrofit>().create(ListApi::class.java) }
    single { get<Retrofit>().create(MediaApi::class.java) }
    single { get<Retrofit>().create(MenuApi::class.java) }
    single { get<Retrofit>().create(MyApi::class.java) }
    single { get<Retrofit>().create(PayApi::class.java) }
    single { get<Retrofit>().create(ProfileApi::class.java) }
    single { get<Retrofit>().create(SearchApi::class.java) }
    single { get<Retrofit>().create(SeasonApi::class.java) }
    single { get<Retrofit>().create(TrafficApi::class.java) }
    single { get<Retrofit>().create(TvApi::class.java) }
    single { get<Retrofit>().create(WelcomeApi::class.java) }
    single { get<Retrofit>().create(YearApi::class.java) }
}
