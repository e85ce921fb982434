/*
 * Opens PaymentFragment's pay-card dialog on any view click.
 */
package com.dorvonor.app.subscription.payment

import android.view.View

object PayCardClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        PaymentFragment.showPayCardDialog()
    }
}
