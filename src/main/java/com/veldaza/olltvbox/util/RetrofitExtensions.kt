/*
 * Cancels a Retrofit call only after it has been executed and not yet canceled.
 */
package com.veldaza.olltvbox.util

import retrofit2.Call

fun <T> Call<T>.cancelIfExecuted() {
    if (isExecuted && !isCanceled) {
        cancel()
    }
}
