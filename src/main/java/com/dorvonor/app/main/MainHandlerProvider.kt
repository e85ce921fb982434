/*
 * Creates a new Handler on the main looper per call.
 */
package com.dorvonor.app.main

import android.os.Handler
import android.os.Looper

internal object MainHandlerProvider: (() -> Handler) {
    override fun invoke(): Handler = Handler(Looper.getMainLooper())
}
