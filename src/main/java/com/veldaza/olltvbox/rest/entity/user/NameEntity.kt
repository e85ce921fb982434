/*
 * Describes a purchase entry with name and date strings, and derives a short display name from the
 * name.
 */
package com.veldaza.olltvbox.rest.entity.user

import com.google.gson.annotations.SerializedName

class NameEntity {
    @SerializedName("name")
    var promoName: String? = null
        private set

    @SerializedName("start_date")
    var startDate: String? = null
        private set
    @SerializedName("expiration_date")
    var expirationDate: String? = null
        private set

    // First word of the promo name, or an empty string when there is no name
    val promoNameCropped: String
        get() {
            // For example, "Premium Plus Pack" crops to "Premium", a name with no space comes back
            // whole, and a null or empty name gives "".
            return promoName?.let {
                if (0 != promoName!!.length) {
                    // A leading space is found at index 0, so " Premium" crops to an empty string.
                    if (promoName!!.indexOf(' ') != -1) {
                        promoName!!.substring(0, promoName!!.indexOf(' '))
                    } else {
                        promoName!!
                    }
                } else {
                    ""
                }
            } ?: ""
        }
}
