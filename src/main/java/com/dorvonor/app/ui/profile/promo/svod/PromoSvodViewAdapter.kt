/*
 * Recycler adapter whose PromoCode items are shown as PromoSvodView cards. It hands the click
 * callback, a no-op by default, to every card.
 */
package com.dorvonor.app.ui.profile.promo.svod

import android.content.Context
import com.dorvonor.app.ui.football.adapter.BaseRecyclerAdapter
import com.dorvonor.domain.model.PromoCode
import com.dorvonor.domain.model.menu.TrafficItemEntity

class PromoSvodViewAdapter(
    context: Context,
    itemClickListener: (TrafficItemEntity, String) -> Unit = {_,_->}
) : BaseRecyclerAdapter<PromoCode, PromoSvodView>(context, PromoSvodViewFactory(itemClickListener))
