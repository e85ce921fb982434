/*
 * Builds and binds one horizontal stripe row of TrafficItemEntity values for subclasses, which
 * supply the layout dimensions and the card presenter selector. onCreateViewHolder inflates the
 * stripe layout once per holder and applies the subclass padding, margin, spacing and row height.
 * onBindHolder then fills a fresh adapter from the bound DataSource's list and attaches it, and
 * onUnbindHolder detaches it again. Each bind passes the current presenterSelector to the new
 * bridge adapter, so subclasses must set it before a bind, as they do in init.
 */
package com.dorvonor.app.view.detail.presenter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import androidx.recyclerview.widget.RecyclerView

import com.dorvonor.app.databinding.StripePresenterBinding
import com.dorvonor.app.home.model.DataSource
import com.dorvonor.app.view.grid.adapter.ArrayObjectAdapter
import com.dorvonor.app.view.grid.adapter.ModularItemBridgeAdapter
import com.dorvonor.app.view.menu.model.TrafficItemEntity
import com.dorvonor.app.view.stripe.StripeModuleView
import com.dorvonor.app.view.stripe.presenter.BaseStripePresenter

abstract class BaseTrafficDetailsOverviewPresenter<THolder : BaseTrafficDetailsOverviewPresenter.ViewHolder, TItem : DataSource<TrafficItemEntity>>(
    context: Context?
) : BaseStripePresenter<BaseTrafficDetailsOverviewPresenter.ViewHolder, DataSource<TrafficItemEntity>?>(context, null) {
    /**
     * Holds the most recently bound holder; each bind overwrites it, and unbind does not clear it.
     */
    var viewHolder: ViewHolder? = null
    var presenterSelector: PresenterSelector? = null

    override fun onCreateViewHolder(
        parent: ViewGroup?,
        pool: RecyclerView.RecycledViewPool?
    ): Presenter.ViewHolder {
        val binding = StripePresenterBinding.inflate(
            LayoutInflater.from(
                stripeContext
            ), parent, false
        )
        val holder = ViewHolder(binding)
        holder.stripe?.setRecyclerViewPool(pool)
        holder.stripe?.stripeView?.setPadding(
            horizontalPadding,
            topPadding,
            horizontalPadding,
            bottomPadding
        )
        // The cast requires the stripe view's layout params to be MarginLayoutParams; null or any
        // other type throws here.
        val params = holder.stripe?.stripeView?.layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(0, 0, 0, bottomMargin)
        holder.stripe?.stripeView?.setItemSpacing(itemSpacing)
        holder.stripe?.stripeView?.setRowHeight(rowHeight)
        return holder
    }

    override fun onBindHolder(holder: ViewHolder, item: DataSource<TrafficItemEntity>?) {
        viewHolder = holder
        holder.stripe?.stripeView?.setHasFixedSize(true)
        // A new adapter is made per bind, so items from an earlier bind never carry over; a null
        // item or a null list leaves it empty.
        holder.arrayAdapter = ArrayObjectAdapter()
        item?.list?.let { holder.arrayAdapter?.addAll(0, it.toMutableList()) }
        holder.stripe?.stripeView?.adapter =
            ModularItemBridgeAdapter(
                null,
                holder.arrayAdapter,
                presenterSelector
            )
    }

    override fun onUnbindHolder(holder: ViewHolder) {
        super.onUnbindHolder(holder)
        holder.stripe?.stripeView?.adapter = null
    }

    protected abstract val horizontalPadding: Int

    protected abstract val topPadding: Int

    protected abstract val bottomPadding: Int

    protected abstract val bottomMargin: Int

    protected abstract val itemSpacing: Int

    protected abstract val rowHeight: Int

    class ViewHolder(itemBinding: StripePresenterBinding) :
        Presenter.ViewHolder(itemBinding.root) {
        var stripe: StripeModuleView? = itemBinding.stripePresenterView
        var arrayAdapter: ArrayObjectAdapter? = null
    }
}
