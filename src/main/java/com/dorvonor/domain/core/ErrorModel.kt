package com.dorvonor.domain.core

/**
 * An error as the layers pass it on: the server's message and code, the retry timeout it gave
 * (429), and its status.
 */
data class ErrorModel(
    val message: String? = null,
    val code: Int? = null,
    val timeout: Long? = null,
    val status: ErrorStatus = ErrorStatus.NotDefined
) {
    constructor(status: ErrorStatus) : this(null, null, null, status)

    val errorStatus: ErrorStatus
        get() = status
}
