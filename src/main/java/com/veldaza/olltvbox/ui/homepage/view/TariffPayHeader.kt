/*
 * A Leanback row that carries purchase data alongside it.
 */
package com.veldaza.olltvbox.ui.homepage.view

import androidx.leanback.widget.Row

import com.veldaza.olltvbox.ui.purchase.PurchaseData

class TariffPayHeader(var purchaseData: PurchaseData) : Row()
