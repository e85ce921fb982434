/*
 * Builds holders that bind each PromoCode to a new PromoSvodView through setData, passing the
 * factory's click callback. The holder is an inner class that reads the var at bind time, so
 * reassigning itemClickListener affects every later bind, even in existing holders.
 */
package com.dorvonor.app.ui.profile.promo.svod

import android.content.Context
import com.dorvonor.app.ui.football.adapter.BaseViewHolder
import com.dorvonor.domain.model.PromoCode
import com.dorvonor.domain.model.menu.TrafficItemEntity

class PromoSvodViewFactory(
    var itemClickListener: (TrafficItemEntity, String) -> Unit = { _, _ -> }
) : BaseViewHolder.Factory<PromoCode, PromoSvodView> {

    override fun create(context: Context, viewType: Int): BaseViewHolder<PromoCode, PromoSvodView> =
        PromoSvodViewItemsVH(PromoSvodView(context))

    inner class PromoSvodViewItemsVH(view: PromoSvodView) : BaseViewHolder<PromoCode, PromoSvodView>(view) {
        override fun bind(view: PromoSvodView?, item: PromoCode, position: Int) {
            // A null view skips the bind.
            view?.setData(item, itemClickListener)
        }
    }
}
