package com.dorvonor.app.common

import android.app.Application

import com.dorvonor.app.App
import com.dorvonor.data.datasource.local.preference.PrefsDataSource
import com.dorvonor.domain.interactor.AuthInteractor

import java.net.ConnectException
import java.net.UnknownHostException

import kotlinx.coroutines.runBlocking

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import timber.log.Timber

class HeaderInterceptor(
    val application: Application?,
    val prefsDataSource: PrefsDataSource?
) : Interceptor, KoinComponent {

    companion object {
        const val KEY_HEADER_TOKEN = "X-Authorization"

        // token expired response code from backend
        const val TOKEN_EXPIRED_CODE = 419
    }

    /**
     * Set when a refresh has been started; a further 419 while it is set logs out instead of
     * refreshing again.
     */
    private var isRefreshRequest = false

    val authInteractor: AuthInteractor by inject()

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()

        // Header value without its "Bearer " prefix, or null when the request has no token header.
        val requestTokenHeader = request.header(KEY_HEADER_TOKEN)?.replace("Bearer ", "")
        // add the stored token unless the request already carries one
        if (requestTokenHeader.isNullOrEmpty()) {
            val token = prefsDataSource?.token?.access
            Timber.d("Authorization token added $token")
            if (token == null) {
                Timber.e("Authorization token is null")
            } else {
                request = getRequestWithAccessToken(chain, token)
            }
        } else {
            Timber.d("Authorization token already added")
        }

        // building new request if proceed request has token expired code
        try {
            val response = chain.proceed(request)
            return if (response.code() == TOKEN_EXPIRED_CODE) {
                processToRefreshToken(requestTokenHeader)
                // OkHttp requires the first response to be closed before proceeding again; the
                // retry runs once and its result is returned even if it is another 419.
                response.close()
                val newToken = prefsDataSource?.token?.access
                chain.proceed(getRequestWithAccessToken(chain, newToken))
            } else {
                response
            }
        } catch (exception: Exception) {
            val isNetworkError = exception is UnknownHostException || exception is ConnectException
            if (isNetworkError) {
                (application as? App)?.notifyNetworkError(isNetworkError)
            }
            // Rethrown so the caller still sees the failure; only an unknown host or a refused
            // connection is reported to App.
            throw exception
        }
    }

    private fun processToRefreshToken(refreshRequestToken: String?) {
        // Serialises concurrent 419 handling; runBlocking holds the OkHttp thread until the
        // interactor calls finish.
        synchronized(this) {
            runBlocking {
                val currentRefreshToken = prefsDataSource?.token?.refresh
                // Log out when there is no refresh token, when it equals the token sent, or when
                // the previous attempt was already a refresh.
                if (currentRefreshToken == null || currentRefreshToken == refreshRequestToken || isRefreshRequest) {
                    isRefreshRequest = false
                    authInteractor.getAccessToken()
                    authInteractor.logout()
                } else {
                    isRefreshRequest = true
                    authInteractor.refreshToken()
                }
            }
        }
    }

    /**
     * Built from the chain's original request, so any earlier header changes are replaced.
     */
    private fun getRequestWithAccessToken(chain: Interceptor.Chain, token: String?): Request {
        val newRequest = chain.request()
        return newRequest
            .newBuilder()
            .header("Accept", "application/json")
            .header(KEY_HEADER_TOKEN, "Bearer $token")
            .method(newRequest.method(), newRequest.body())
            .build()
    }

    interface NetworkErrorListener {

        /**
         * Interceptor should notify when any network exception (UnknownHostException)
         */
        fun onNetworkError(isNetworkError: Boolean)
    }
}
