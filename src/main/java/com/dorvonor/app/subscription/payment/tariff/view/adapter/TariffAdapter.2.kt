package com.dorvonor.app.subscription.payment.tariff.view.adapter

import com.dorvonor.app.common.defIfNull

/**
 * Removes every ".00", ignoring case, so "12.00" becomes "12" while "12.50" stays unchanged.
 */
internal fun String?.formatDoubleWithoutZeros() = defIfNull().replace(".00", "", true)
