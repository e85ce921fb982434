/*
 * Builds Retrofit service proxies over three memoized OkHttp clients. One appends device query
 * parameters and a User-Agent header to each request, one leaves them out, and one does not follow
 * redirects. Every create method gets its client from getOkClient, and shouldAddDefaultParams
 * chooses by base URL. Call initCache before the first service is created, because each client is
 * built once and keeps whatever cache existed at that moment.
 */
package com.veldaza.olltvbox.rest

import android.content.Context
import android.util.Log
import com.veldaza.olltvbox.OllTvApplication
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapterFactory
import java.io.File
import java.io.IOException
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class ServiceGenerator {
    companion object {
        private val TAG = ServiceGenerator::class.java.simpleName
        private var SIZE_OF_CACHE = (10 * 1024 * 1024).toLong() // 10 MB cache
        /**
         * Each stays null until getOkClient first needs that kind of client, and is then reused by
         * every later call.
         */
        private var sClient: OkHttpClient? = null
        private var sClientNoParams: OkHttpClient? = null
        private var sSafeClient: OkHttpClient? = null
        private var sCache: Cache? = null

        fun <S> createRxService(serviceClass: Class<S>): S {
            return createRxService(serviceClass, OllTvApplication.BOOTSTRAP)
        }

        /**
         * Only this path registers the RxJava2 call adapter, so interfaces returning Observable,
         * such as UserService.iviAuth, need to be created here.
         */
        fun <S> createRxService(serviceClass: Class<S>, baseUrl: String): S = Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getOkClient(shouldAddDefaultParams(baseUrl)))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(serviceClass)

        fun <T> createService(serviceClass: Class<T>, vararg typeAdapterFactories: TypeAdapterFactory): T {
            val retrofitBuilder = Retrofit.Builder()
                    .baseUrl(OllTvApplication.BOOTSTRAP)
            retrofitBuilder.client(getOkClient(shouldAddDefaultParams(OllTvApplication.BOOTSTRAP)))
            // Each adapter factory gets its own Gson and converter, placed ahead of the plain Gson
            // converter added last. Retrofit consults converter factories in the order they were
            // added, and when no factories are passed only the plain one is present.
            typeAdapterFactories.map {
                GsonBuilder()
                        .registerTypeAdapterFactory(it)
                        .create()
            }.forEach { gson -> retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson)) }
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create())
            return retrofitBuilder.build().create(serviceClass)
        }

        fun <T> createService(serviceClass: Class<T>, baseUrl: String = OllTvApplication.BOOTSTRAP, vararg typeAdapterFactories: TypeAdapterFactory): T {
            val retrofitBuilder = Retrofit.Builder()
                    .baseUrl(baseUrl)
            retrofitBuilder.client(getOkClient(shouldAddDefaultParams(baseUrl)))
            typeAdapterFactories.map {
                GsonBuilder()
                        .registerTypeAdapterFactory(it)
                        .create()
            }.forEach { gson -> retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson)) }
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create())
            return retrofitBuilder.build().create(serviceClass)
        }

        /**
         * Uses the redirect-free client and no Rx adapter, so a 3xx response is returned to the
         * caller instead of being followed.
         */
        fun <T> createSafeService(serviceClass: Class<T>, baseUrl: String = OllTvApplication.BOOTSTRAP): T {
            val retrofitBuilder = Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(getOkClient(shouldAddDefaultParams(baseUrl), true))
                    .addConverterFactory(GsonConverterFactory.create())
            return retrofitBuilder.build().create(serviceClass)
        }

        fun initCache(context: Context) {
            // Replacing sCache later does not affect clients already built, since each took the
            // cache at build time. The limit is 10 * 1024 * 1024 = 10485760 bytes.
            val httpCacheDirectory = File(context.cacheDir, "http_cache")
            sCache = Cache(httpCacheDirectory, SIZE_OF_CACHE)
        }

        fun clearCache() {
            try {
                // Does nothing when initCache never ran; an IOException from eviction is logged
                // and otherwise ignored.
                sCache?.evictAll()
            } catch (e: IOException) {
                Log.e(TAG, "clearCache: ", e)
            }
        }

        private fun getOkClient(addDefaultParams: Boolean, useSafe: Boolean = false): OkHttpClient {
            // The safe client is checked first and reused whatever addDefaultParams is, so the
            // first safe call decides for good whether it carries the parameter interceptor. For
            // example, if the first safe call is for a base URL that gets parameters, every later
            // safe call keeps them too.
            if (useSafe && sSafeClient != null) {
                return sSafeClient as OkHttpClient
            }
            if (addDefaultParams && sClient != null && !useSafe) {
                return sClient as OkHttpClient
            }
            if (!addDefaultParams && sClientNoParams != null && !useSafe) {
                return sClientNoParams as OkHttpClient
            }
            // The holder is captured once, but its fields are read inside intercept, so each
            // request sends the values the holder reports at the moment it is sent.
            val apiParamsHolder = ApiParamsHolder.getHolder()
            val builder = OkHttpClient.Builder()
            if (addDefaultParams) {
                builder.addInterceptor(object : Interceptor {
                    override fun intercept(chain: okhttp3.Interceptor.Chain): Response {
                        val original = chain.request()
                        val uriBuilder = original.url().newBuilder()
                        uriBuilder.addEncodedQueryParameter("mac", "")
                        uriBuilder.addEncodedQueryParameter("serial_number", apiParamsHolder.serialNumber)
                        uriBuilder.addQueryParameter("device_type", apiParamsHolder.deviceType)
                        uriBuilder.addQueryParameter("device_model", apiParamsHolder.deviceModel)
                        uriBuilder.addQueryParameter("ver", apiParamsHolder.ver)
                        uriBuilder.addQueryParameter("lang", apiParamsHolder.requestLang)
                        uriBuilder.addQueryParameter("build", apiParamsHolder.buildVersion)
                        uriBuilder.addQueryParameter("manufacturer", apiParamsHolder.manufacture)
                        val requestBuilder = original.newBuilder()
                                .addHeader("User-Agent", "OllAndroid")
                                .url(uriBuilder.build())
                        return chain.proceed(requestBuilder.build())
                    }
                })
            }
            if (useSafe) {
                    builder.followRedirects(false).followSslRedirects(false)
            }
            // If no cache exists yet, the client is built without one and, being memoized, never
            // gains one.
            val okClient = if (sCache == null) builder.build() else builder.cache(sCache).build()
            if (useSafe) {
                sSafeClient = okClient
            } else if (addDefaultParams) {
                sClient = okClient
            } else {
                sClientNoParams = okClient
            }
            return okClient
        }

        private fun shouldAddDefaultParams(baseUrl: String): Boolean {
            // Returns false only when baseUrl exactly equals one of the two URLs taken from these
            // system properties or their defaults, and such requests go out without device
            // parameters. A base URL that differs only by its trailing slash counts as different
            // and gets them.
            return baseUrl != System.getProperty("olltvbox.ivi.url", "https://api.valvonex.ru/") && baseUrl != System.getProperty("olltvbox.ivi.logger.url", "http://logger.valvonex.ru/logger/")
        }
    }
}
