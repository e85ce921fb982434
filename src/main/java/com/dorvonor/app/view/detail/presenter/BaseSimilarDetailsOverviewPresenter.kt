/*
 * Shows a titled horizontal stripe of items similar to the one being viewed. onCreateViewHolder
 * lays out the stripe using dimension properties that subclasses must supply. onBindHolder then
 * fills it from a DataSource, with cards chosen by presenterSelector. A new adapter is built on
 * every bind and detached again on unbind.
 */
package com.dorvonor.app.view.detail.presenter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import androidx.recyclerview.widget.RecyclerView
import com.dorvonor.app.R
import com.dorvonor.app.common.blank
import com.dorvonor.app.databinding.StripePresenterBinding
import com.dorvonor.app.home.model.DataSource
import com.dorvonor.app.view.grid.adapter.ArrayObjectAdapter
import com.dorvonor.app.view.grid.adapter.ModularItemBridgeAdapter
import com.dorvonor.app.view.menu.model.ListItemEntity
import com.dorvonor.app.view.stripe.StripeModuleView
import com.dorvonor.app.view.stripe.presenter.BaseStripePresenter

abstract class BaseSimilarDetailsOverviewPresenter<THolder : BaseSimilarDetailsOverviewPresenter.ViewHolder, TItem : DataSource<ListItemEntity>?>(context: Context?) :
    BaseStripePresenter<BaseSimilarDetailsOverviewPresenter.ViewHolder, DataSource<ListItemEntity>?>(context, null) {

    /**
     * Null here until a subclass assigns it; ModularItemBridgeAdapter receives whatever value is
     * set at bind time.
     */
    protected var presenterSelector: PresenterSelector? = null

    /**
     * Used for both the left and the right padding of the stripe.
     */
    protected abstract val horizontalPadding: Int

    protected abstract val topPadding: Int

    protected abstract val bottomPadding: Int

    protected abstract val bottomMargin: Int

    protected abstract val rowHeight: Int

    protected abstract val itemSpacing: Int

    override fun onCreateViewHolder(parent: ViewGroup?, pool: RecyclerView.RecycledViewPool?): Presenter.ViewHolder {
        val binding: StripePresenterBinding = StripePresenterBinding.inflate(
            LayoutInflater.from(stripeContext), parent, false)
        val holder = ViewHolder(binding)
        // Shares the caller's view pool so card views can be reused across rows.
        holder.stripe?.setRecyclerViewPool(pool)
        // Padding and the bottom margin come from subclass values; the margin step requires the
        // stripe's layout params to be MarginLayoutParams, or the cast throws.
        holder.stripe?.stripeView?.setPadding(horizontalPadding, topPadding, horizontalPadding, bottomPadding)
        (holder.stripe?.stripeView?.layoutParams as ViewGroup.MarginLayoutParams).setMargins(
            0, 0, 0, bottomMargin)
        holder.stripe?.stripeView?.setItemSpacing(itemSpacing)
        holder.stripe?.stripeView?.setRowHeight(rowHeight)
        return holder
    }

    override fun onBindHolder(holder: ViewHolder, item: DataSource<ListItemEntity>?) {
        // The title is the similar_label string, then blank(), then the data source's title.
        holder.stripe?.titleView?.text = StringBuilder().append(stripeContext?.resources?.getString(
            R.string.similar_label)).append(blank()).append(item?.title).toString()
        holder.stripe?.stripeView?.setHasFixedSize(true)
        // A fresh adapter on each bind keeps items from an earlier bind out of this row.
        holder.arrayAdapter = ArrayObjectAdapter()
        // Items are copied into a new list and inserted at index 0; a null list leaves the stripe
        // empty.
        item?.list?.let { holder.arrayAdapter?.addAll(0, it.toMutableList()) }
        holder.stripe?.stripeView?.adapter = ModularItemBridgeAdapter(
            null, holder.arrayAdapter, presenterSelector)
    }

    override fun onUnbindHolder(holder: ViewHolder) {
        super.onUnbindHolder(holder)
        // Detaching the adapter lets go of the bound items when the holder is recycled.
        holder.stripe?.stripeView?.adapter = null
    }

    class ViewHolder(itemBinding: StripePresenterBinding) : Presenter.ViewHolder(itemBinding.root) {
        var stripe: StripeModuleView? = itemBinding.stripePresenterView
        /**
         * Set on each bind and null until then.
         */
        var arrayAdapter: ArrayObjectAdapter? = null
    }
}
