/*
 * Groups a payment card's number, expiry month, expiry year and CVV as read-only strings.
 */
package com.veldaza.olltvbox.ui.purchase

class CardDataHolder(val cardNumber: String, val cardMonth: String, val cardYear: String, val cardCVV: String) {

    override fun toString(): String {
        return "$cardNumber $cardMonth/$cardYear, $cardCVV"
    }
}
