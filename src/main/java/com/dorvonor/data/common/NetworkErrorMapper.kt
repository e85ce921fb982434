/*
 * Turns any throwable from a network call into an ErrorModel with an ErrorStatus, logging it
 * first. API error bodies and retrofit HTTP exceptions are sorted by status code through nearly
 * the same table. Socket timeouts and IO failures become Timeout or NoConnection, and anything
 * else becomes NotDefined.
 */
package com.dorvonor.data.common

import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.core.ErrorStatus
import retrofit2.HttpException
import timber.log.Timber
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

object NetworkErrorMapper {
    @Suppress("SpellCheckingInspection", "CyclomaticComplexMethod")
    fun mapNetworkException(throwable: Throwable): ErrorModel {
        Timber.e(throwable)
        return when (val e = throwable) {
            is NetworkApiException -> {
                // A missing error code is treated as 0
                when (val code = e.error?.result?.error?.code ?: 0) {
                    // The message and code come from the nested error body, so any null link in
                    // that chain gives a null message.
                    401 -> ErrorModel(e.error?.result?.error?.message, code, status = ErrorStatus.Unauthorized)
                    403 -> ErrorModel(e.error?.result?.error?.message, code, status = ErrorStatus.Forbidden)
                    404 -> ErrorModel(e.error?.result?.error?.message, code, status = ErrorStatus.NotFound)
                    422 -> ErrorModel(e.error?.result?.error?.message, code, status = ErrorStatus.ValidationFailed)
                    // Only the first detail entry's timeout is passed on, as the third argument;
                    // an empty or missing details list gives null.
                    429 -> ErrorModel(
                        e.error?.result?.error?.message,
                        code,
                        e.error?.result?.error?.details?.firstOrNull()?.timeout,
                        status = ErrorStatus.Timeout
                    )
                    500 -> ErrorModel(e.error?.result?.error?.message, code, status = ErrorStatus.ServerError)
                    501 -> ErrorModel(e.error?.result?.error?.message, code, status = ErrorStatus.LocationRestriction)
                    // Codes outside 400..599 that matched no case above become NotDefined,
                    // including the default 0 for a missing code; for example, 302 gives
                    // NotDefined, while 418 falls through to BadResponse.
                    !in 400..599 -> ErrorModel(e.error?.result?.error?.message, code, status = ErrorStatus.NotDefined)
                    else -> ErrorModel(e.error?.result?.error?.message, code, status = ErrorStatus.BadResponse)
                }
            }
            is HttpException -> {
                // This uses the same table as above, but 429 has no case here, so an HTTP 429 ends
                // up as BadResponse with no timeout.
                when (e.code()) {
                    401 -> ErrorModel(e.message(), e.code(), status = ErrorStatus.Unauthorized)
                    403 -> ErrorModel(e.message(), e.code(), status = ErrorStatus.Forbidden)
                    404 -> ErrorModel(e.message(), e.code(), status = ErrorStatus.NotFound)
                    422 -> ErrorModel(e.message(), e.code(), status = ErrorStatus.ValidationFailed)
                    500 -> ErrorModel(e.message(), e.code(), status = ErrorStatus.ServerError)
                    501 -> ErrorModel(e.message(), e.code(), status = ErrorStatus.LocationRestriction)
                    !in 400..599 -> ErrorModel(e.message(), e.code(), status = ErrorStatus.NotDefined)
                    else -> ErrorModel(e.message(), e.code(), status = ErrorStatus.BadResponse)
                }
            }
            is SocketTimeoutException -> {
                // This must stay before the IOException case because SocketTimeoutException is a
                // subclass of it; in the other order, timeouts would be reported as NoConnection.
                ErrorModel(status = ErrorStatus.Timeout)
            }
            is UnknownHostException -> {
                ErrorModel(status = ErrorStatus.NoConnection)
            }
            is IOException -> {
                ErrorModel(status = ErrorStatus.NoConnection)
            }
            else -> {
                ErrorModel(status = ErrorStatus.NotDefined)
            }
        }
    }
}
