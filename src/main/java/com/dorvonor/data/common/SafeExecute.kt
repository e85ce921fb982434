package com.dorvonor.data.common

import com.dorvonor.data.datasource.remote.model.RemoteResponse
import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.core.Failure
import com.dorvonor.domain.core.Result
import com.dorvonor.domain.core.Success
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.Response

private val errorType = object : TypeToken<RemoteResponse<ApiErrorResult>>() {}.type

/**
 * Runs the call on the caller's thread. A 2xx answer is mapped and its HTTP code kept in
 * Success.code; any other answer or a failed call becomes a Failure through NetworkErrorMapper.
 */
@Suppress("UNCHECKED_CAST")
fun <I, O> safeExecute(call: Call<I>, mapper: DataMapper<in I, out O?>): Result<O, ErrorModel> =
    try {
        val response = call.execute()
        if (!response.isSuccessful) throw apiException(response)
        Success(mapper.map(response.body()) as O, response.code())
    } catch (e: Exception) {
        Failure(NetworkErrorMapper.mapNetworkException(e))
    }

/**
 * The body of a successful answer as text; null when the call fails.
 */
fun executeForString(call: Call<okhttp3.ResponseBody>): String? =
    try {
        call.execute().body()?.string()
    } catch (e: Exception) {
        null
    }

/**
 * The envelope's error when the body carries one, else the plain HTTP error.
 */
private fun apiException(response: Response<*>): Exception {
    val error = try {
        Gson().fromJson<RemoteResponse<ApiErrorResult>>(response.errorBody()?.charStream(), errorType)
    } catch (e: Exception) {
        null
    }
    return if (error?.result?.error != null) NetworkApiException(error) else HttpException(response)
}
