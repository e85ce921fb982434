/*
 * Forwards parental PIN dialog callbacks to PaymentFragment: a dismissal calls dismiss(), and a
 * grant sets accessGranted to true.
 */
package com.dorvonor.app.subscription.payment

import com.dorvonor.app.ui.profile.parental.code.ProfileParentalPinFragment

class AccessDismissListener : ProfileParentalPinFragment.OnDismissListener {
    override fun onDismiss() {
        PaymentFragment.dismiss()
    }

    override fun accessGranted() {
        PaymentFragment.accessGranted = true
    }
}
