package com.veldaza.olltvbox.ui.purchase

/**
 * Покупаемый объект
 */
class PurchaseData(
    var count: Int,
    var price: Float,
    var barNeeded: Boolean
)
