/*
 * Pairs a page string with a mutable list of TariffEntity objects.
 */
package com.veldaza.olltvbox.rest.entity

import com.veldaza.olltvbox.ui.purchase.TariffEntity

import java.util.ArrayList

data class TariffsBody(
    val page: String,
    val tariffs: ArrayList<TariffEntity>
)
