/*
 * A closed set of error kinds, each a singleton object, so callers can match them exhaustively
 * with when.
 */
package com.dorvonor.domain.core

sealed class ErrorStatus {

    /**
     * Only NoConnection and Timeout count as network errors; every other status returns false.
     */
    fun isNetworkError() = (this is NoConnection || this is Timeout)

    object NoConnection : ErrorStatus()
    object BadResponse : ErrorStatus()
    object LocationRestriction : ErrorStatus()

    object Timeout : ErrorStatus()
    object NotDefined : ErrorStatus()
    object Unauthorized : ErrorStatus()
    object ValidationFailed : ErrorStatus()
    object NotFound : ErrorStatus()
    object Forbidden : ErrorStatus()
    object ServerError : ErrorStatus()
}
