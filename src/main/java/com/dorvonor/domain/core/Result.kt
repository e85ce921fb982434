package com.dorvonor.domain.core

import java.net.HttpURLConnection

/**
 * The outcome of a call: a Success with its payload and the HTTP code that brought it, or a
 * Failure with its error.
 */
sealed class Result<out T, out E>

class Success<out T>(val payload: T, val code: Int = HttpURLConnection.HTTP_OK) : Result<T, Nothing>()

class Failure<out E>(val error: E) : Result<Nothing, E>()
