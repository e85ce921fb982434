/*
 * Renders one PromoCode as a list card with a title, a description, a discount badge and a nested
 * tariff list. setData first picks the base tariff and computes the discounted price, which
 * decides whether the badge shows. It then maps the tariffs to list items and wires a click
 * handler. The handler maps a tapped item back to its source tariff and passes it, with the item's
 * promo price as text, to the caller's callback.
 */
package com.dorvonor.app.ui.profile.promo.svod

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.dorvonor.app.R
import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.common.round
import com.dorvonor.app.common.setVisibleOrGone
import com.dorvonor.app.databinding.ViewPromoSvodBinding
import com.dorvonor.app.player.mapper.TrafficMapper
import com.dorvonor.app.subscription.payment.PaymentFragment
import com.dorvonor.app.view.menu.model.OfferItemItemEntity
import com.dorvonor.app.view.menu.model.TrafficItemItemEntity
import com.dorvonor.domain.model.PromoCode
import com.dorvonor.domain.model.menu.TrafficItemEntity
import com.dorvonor.player.view.listener.AdapterItemClickListener
import com.dorvonor.player.view.listener.AdapterItemSelectListener
import timber.log.Timber

class PromoSvodView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0
): FrameLayout(context, attrs, defStyleAttrs) {

    private val binding = ViewPromoSvodBinding.inflate(LayoutInflater.from(context), this, true).apply {
        // Inside apply the unqualified layoutParams belongs to this view, not the binding, so the
        // card fills the list width and wraps its height.
        layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Runs on every bind and replaces the listeners and items each time, so a recycled card shows
     * only the latest promo code.
     */
    fun setData(promoCode: PromoCode, itemClickListener: (TrafficItemEntity, String) -> Unit) {
        binding.tvTitle.text = promoCode.subs?.title.defIfNull()

        binding.tvPromoLabel.text = promoCode.subs?.description.defIfNull()

        // Base price comes from the first promo tariff, otherwise from the subscription tariff
        val entity = if (!promoCode.tariffs.isNullOrEmpty() && promoCode.tariffs?.firstOrNull() != null)
            promoCode.tariffs?.first() else promoCode.subs?.tariff
        // The price text is parsed as a double before rounding, e.g. "149.00" gives 149; a
        // non-numeric price throws here.
        val price = entity?.price.defIfNull("0.0").toDouble().round()
        val fixed = promoCode.fixed.defIfNull()
        val sale: Int
        if (fixed) {
            // With a fixed discount, price 150 and discount 30 give sale 120, and the badge reads
            // -30 over the currency string.
            sale = price - promoCode.discount.defIfNull().round()
            binding.tvSaleLogo.text = "-${promoCode.discount.defIfNull().round()}\n${context.getString(R.string.uah)}"
        } else {
            // With a percent discount, price 200 and discount 25 give 200 * 75 / 100 = 150, and
            // the badge reads -25%.
            sale = (price * (100.0 - promoCode.discount.defIfNull()) / 100.0).round()
            binding.tvSaleLogo.text = "-${promoCode.discount.defIfNull().round()}%"
        }
        // Since && binds tighter than ||, the badge hides when a fixed discount leaves nothing to
        // pay (e.g. 200 off 150 gives -50), or when a percent discount is exactly 100 or 0.
        if (fixed && sale <= 0 || (!fixed) && (promoCode.discount.defIfNull() == 100.00 ||promoCode.discount.defIfNull() == 0.0)) {
            binding.tvSaleLogo.setVisibleOrGone(false)
            binding.ivSaleLogo.setVisibleOrGone(false)
        } else {
            binding.tvSaleLogo.setVisibleOrGone(true)
            binding.ivSaleLogo.setVisibleOrGone(true)
        }
        // The list gets the raw discount and flag, not the sale computed above.
        binding.tariffList.setPromoData(promoCode.discount, promoCode.fixed)
        // This follows the same fallback as the base price: the single subscription tariff is used
        // when the promo has no tariffs, so the price and the list agree.
        val rules: List<TrafficItemEntity>? = if (promoCode.tariffs.isNullOrEmpty() && promoCode.subs?.tariff != null)  arrayListOf(promoCode.subs?.tariff!!) else promoCode.tariffs
        val tariffs = rules?.map {
            TrafficItemItemEntity(
                id = it.id.defIfNull(),
                duration = TrafficMapper().DurationFormatter().format(it.duration.defIfNull()),
                fakePrice = it.fakePrice.defIfNull(),
                price = it.price.defIfNull(),
                type = it.type.defIfNull(),
                offer = it.offer?.let {
                    OfferItemItemEntity(it.id.defIfNull(), TrafficMapper().DurationFormatter()
                        .format(it.duration.defIfNull()), it.price.defIfNull())
                }
            )
        }

        binding.tariffList.listener = object: AdapterItemClickListener<TrafficItemItemEntity> {
            override fun onClicked(item: TrafficItemItemEntity) {
                // A tapped item is matched back by id, so the first tariff wins on duplicate ids.
                // An unmatched id calls nothing.
                val tariff = rules?.firstOrNull { it.id == item.id }
                if (tariff != null)
                    itemClickListener.invoke(tariff, item.promoPrice.toString())
            }
        }
        binding.tariffList.selector = object: AdapterItemSelectListener {
            override fun onSelect(position: Int) {
                Timber.e("")
            }
        }

        binding.tariffList.adapter?.apply {
            // Monthly price, or 0 with no monthly tariff; it is rounded to whole, e.g. "149.00" gives
            // 149.
            perMonth = tariffs?.firstOrNull { it.duration == PaymentFragment.PaymentDays.MONTH.duration }?.price.defIfNull("0").
            replace(".00", "", true).toDouble().round()
        }
        // A null tariff source leaves the list empty; with no adapter, neither this nor perMonth
        // is set.
        binding.tariffList.adapter?.items = (tariffs ?: arrayListOf()) as MutableList<TrafficItemItemEntity>
    }
}
