package com.dorvonor.app.subscription.payment

/**
 * Shared no-op callback for dismissals needing no follow-up.
 */
object DismissListener : () -> Unit {
    override fun invoke() {
        // Nothing to do on dismiss
    }
}
