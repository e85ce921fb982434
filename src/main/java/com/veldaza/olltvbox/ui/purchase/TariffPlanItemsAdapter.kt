/*
 * Binds a list of PlanEntity plans into rows that show the duration and the price, plus the old
 * price and a discount percentage when a crossed-out price exists. onCreateViewHolder stores the
 * parent context and caches the white and dimmed colours that onBindViewHolder uses, so binding
 * does nothing until a holder has been created. Rows whose active is false are dimmed and made
 * unfocusable and unclickable. Clicks on the other rows report the row position to the
 * OnItemClickListener.
 */
package com.veldaza.olltvbox.ui.purchase

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.rest.entity.PlanEntity
import com.veldaza.olltvbox.util.TariffsUtil

class TariffPlanItemsAdapter(private val data: ArrayList<PlanEntity>, private val clickListener: OnItemClickListener) : RecyclerView.Adapter<TariffPlanItemsAdapter.ChannelsLogoViewHolder>() {
    /**
     * Set in onCreateViewHolder; onBindViewHolder skips all work while this is null.
     */
    private var parentContext: Context? = null

    private var whiteTextColor: Int = 0
    private var greyTextColor: Int = 0
    /**
     * Filled only by calculateInActiveItem, with the indices of inactive plans.
     */
    private val inactiveArray: ArrayList<Int> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelsLogoViewHolder {
        this.parentContext = parent.context
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tariif_plan, parent, false)
        val context = parentContext
        if (context != null) {
            whiteTextColor = ContextCompat.getColor(context, R.color.main_white)
            greyTextColor = ContextCompat.getColor(context, R.color.transparent_white_30)
        }
        return ChannelsLogoViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ChannelsLogoViewHolder, position: Int) {
        val context = parentContext
        if (context != null) {
            val item = data[position]
            holder.planTitle.text = TariffsUtil.getPlanDuration(item.duration, context)
            holder.planPrice.text = String.format("%s %s", item.price, context.getString(R.string.uah))
            if (item.crossedOutPrice != null) {
                holder.planPriceCrossed.text = String.format("%s %s", item.crossedOutPrice, context.getString(R.string.uah))
                holder.planPriceCrossed.visibility = View.VISIBLE
                holder.planDiscount.visibility = View.VISIBLE
                // Shows how far the crossed-out price sits above the current one, as a truncated
                // percentage: 150 against 100 gives 150*100/100-100 = 50. Both strings must parse
                // as floats and price must be non-null here, or this line throws.
                val discount = (item.crossedOutPrice!!.toFloat() * 100 / item.price!!.toFloat() - 100).toInt().toString()
                holder.planDiscount.text = String.format(context.getString(R.string.str_tariff_discount), discount)
            } else {
                holder.planPriceCrossed.visibility = View.GONE
                holder.planDiscount.visibility = View.GONE
            }
            // The lambda keeps the position passed to this bind call.
            holder.viewContainer.setOnClickListener { clickListener.onItemClick(position) }
            if (item.active == false) {
                holder.planTitle.setTextColor(greyTextColor)
                holder.planPrice.setTextColor(greyTextColor)
                holder.planPriceCrossed.setTextColor(greyTextColor)
                holder.planDiscount.setTextColor(greyTextColor)
                // These must come after setOnClickListener, which makes the view clickable again.
                // Because they are set later, the listener cannot fire on dimmed rows.
                holder.viewContainer.isClickable = false
                holder.viewContainer.isFocusable = false
                holder.viewContainer.isFocusableInTouchMode = false
            } else {
                holder.viewContainer.isClickable = true
                holder.viewContainer.isFocusable = true
                holder.viewContainer.isFocusableInTouchMode = true
                holder.planTitle.setTextColor(whiteTextColor)
                holder.planPrice.setTextColor(whiteTextColor)
                holder.planPriceCrossed.setTextColor(whiteTextColor)
                holder.planDiscount.setTextColor(whiteTextColor)
            }
            // With no active plan above, focus-up points at the view_container id. Otherwise -1
            // (View.NO_ID) leaves focus-up to the default focus search.
            if (!hasActiveAbove(position)) {
                holder.viewContainer.nextFocusUpId = R.id.view_container
            } else {
                holder.viewContainer.nextFocusUpId = -1
            }
        }
    }

    /**
     * True when any earlier row has active == true. Rows whose active is null do not count, and
     * position 0 always gives false.
     */
    private fun hasActiveAbove(position: Int): Boolean {
        var res = false
        for (index in 0 until position) {
            if (data[index].active == true) res = true
        }
        return res
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Appends the index of every plan with active == false. The list is never cleared, so a second
     * call adds the same indices again.
     */
    fun calculateInActiveItem() {
        for (i in 0 until data.size) {
            if (data[i].active == false) {
                inactiveArray.add(i)
            }
        }
    }

    /**
     * Receives the adapter position of a clicked row that is active.
     */
    interface OnItemClickListener {
        fun onItemClick(pos: Int)
    }


    // HoldersClass
    inner class ChannelsLogoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each holder looks up all five views once, from item_tariif_plan.
         */
        val viewContainer: View = itemView.findViewById(R.id.view_container)
        val planTitle: TextView = itemView.findViewById(R.id.tv_tariff_plan_title)
        val planPrice: TextView = itemView.findViewById(R.id.tv_tariff_plan_price)
        val planPriceCrossed: TextView = itemView.findViewById(R.id.tv_tariff_plan_price_crossed)
        val planDiscount: TextView = itemView.findViewById(R.id.tv_tariff_plan_discount)

    }
}
