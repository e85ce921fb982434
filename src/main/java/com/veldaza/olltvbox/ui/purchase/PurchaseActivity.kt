/*
 * Picks the first purchase screen from the intent action and places it in
 * purchase_fragment_container. The tariffs action hands the EXTRA_SUBS subscription straight to
 * TariffsFragment. The premium action turns that subscription into a one-entry package map and a
 * single-tariff plan for PurchaseFragment, and any other action shows PurchaseInfoFragment.
 */
package com.veldaza.olltvbox.ui.purchase

import android.os.Bundle
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.rest.entity.PlanEntity
import com.veldaza.olltvbox.rest.entity.PriceEntity
import com.veldaza.olltvbox.rest.entity.common.SubscriptionEntity
import com.veldaza.olltvbox.ui.ContentAccessActivity
import com.veldaza.olltvbox.ui.purchase.view.PurchaseFragment
import com.veldaza.olltvbox.ui.purchase.view.PurchaseInfoFragment
import com.veldaza.olltvbox.ui.purchase.view.TariffsFragment

class PurchaseActivity : ContentAccessActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_purchase)

        when (intent.action) {
            ACTION_TARIFFS -> {
                replaceFragment(
                    TariffsFragment.newInstance(
                        intent.getParcelableExtra<SubscriptionEntity>(
                            EXTRA_SUBS
                        )
                    ), false, R.id.purchase_fragment_container
                )
            }
            ACTION_PURCHASE_PREM -> {
                val packages = HashMap<String, String>()
                // This action expects EXTRA_SUBS to be present, since its fields are read with no
                // null check.
                val subs = intent.getParcelableExtra<SubscriptionEntity>(EXTRA_SUBS)
                // The same subsId string keys both this map and the plan's tariffs, so
                // subscription 42 appears under "42" in each.
                packages[subs.subsId.toString()] = subs.name
                // The plan's price and its only tariff's price are both taken from the
                // subscription price.
                val monthlyPlan = PlanEntity()
                monthlyPlan.price = subs.price.toString()
                monthlyPlan.tariffs = HashMap<String, PriceEntity>().apply {
                    put(
                        subs.subsId.toString(),
                        PriceEntity().apply {
                            price = subs.price.toString()
                        }
                    )
                }

                replaceFragment(
                    PurchaseFragment.newInstance(monthlyPlan, packages, false),
                    false,
                    R.id.purchase_fragment_container
                )
            }
            else -> {
                // Covers a missing action as well as any unrecognized one.
                replaceFragment(
                    PurchaseInfoFragment(),
                    false,
                    R.id.purchase_fragment_container
                )
            }
        }
    }

    enum class Type {
        NONE,
        TV,
        FILM,
        SERIAL,
        FOOTBALL
    }

    companion object {
        const val EXTRA_TYPE = "EXTRA_TYPE"
        const val EXTRA_TITLE = "EXTRA_TITLE"
        const val EXTRA_IMAGE_URL = "EXTRA_IMAGE_URL"
        const val EXTRA_SUBS = "EXTRA_SUBS"
        const val ACTION_TARIFFS = "ACTION_TARIFFS"
        const val ACTION_PURCHASE_PREM = "ACTION_PURCHASE_PREM"
    }
}
