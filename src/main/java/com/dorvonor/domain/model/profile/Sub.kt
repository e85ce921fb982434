/*
 * Describes a subscription with an optional expiry timestamp and title.
 */
package com.dorvonor.domain.model.profile

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class Sub(
    val expire: Long? = null,
    val id: Int? = null,
    val subId: Int? = null,
    val title: String? = null,
    val subState: Boolean = false,
) {
    /**
     * Reads expire as epoch milliseconds and prints day, full month name and year in the default
     * time zone; a null expire prints the epoch date.
     */
    fun getExpireDate(locale: Locale): String {
        return SimpleDateFormat("dd MMMM y", locale).format(Date(expire ?: 0))
    }
}
