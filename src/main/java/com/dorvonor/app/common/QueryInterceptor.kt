/*
 * Appends the stored language code as an encoded lang query parameter to each request URL before
 * passing the request on.
 */
package com.dorvonor.app.common

import com.dorvonor.data.datasource.local.preference.PrefsDataSource

import okhttp3.Interceptor
import okhttp3.Response

class QueryInterceptor(val prefsDataSource: PrefsDataSource) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val lang = prefsDataSource.langCode

        val request = chain.request()
        // Adds rather than replaces, so a URL already carrying lang ends up with two.
        val url = request.url()
            .newBuilder()
            .addEncodedQueryParameter("lang", lang)
            .build()
        val newRequest = request.newBuilder()
            .url(url)
            .build()


        return chain.proceed(newRequest)
    }
}
