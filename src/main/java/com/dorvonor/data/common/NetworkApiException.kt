/*
 * Models the server's error envelope so Gson can fill it, and wraps it in an exception. The
 * exception's message is the inner error's message, or null when any level of the envelope is
 * missing.
 */
package com.dorvonor.data.common

import com.dorvonor.data.datasource.remote.model.RemoteResponse
import com.google.gson.annotations.SerializedName

/**
 * An HTTP error whose body is the server's envelope {"result": {"error": {...}}}.
 */
class NetworkApiException(val error: RemoteResponse<ApiErrorResult>?) :
    Exception(error?.result?.error?.message)

data class ApiErrorResult(@SerializedName("error") val error: ApiError?)

data class ApiError(
    @SerializedName("code") val code: Int?,
    @SerializedName("message") val message: String?,
    @SerializedName("details") val details: List<ApiErrorDetail>?
)

/**
 * Every field in these classes is nullable, because Gson leaves absent keys null.
 */
data class ApiErrorDetail(@SerializedName("timeout") val timeout: Long?)
