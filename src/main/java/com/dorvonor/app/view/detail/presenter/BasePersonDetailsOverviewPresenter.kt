/*
 * Presents the person list of a detail screen as one horizontal stripe. Each holder wraps a
 * StripeModuleView whose padding, margin, spacing and row height are set once from the abstract
 * dimensions that subclasses provide. On bind, the item's persons are copied into a fresh
 * ArrayObjectAdapter and shown through a ModularItemBridgeAdapter that draws each entry with
 * presenterSelector. On unbind, the adapter is removed again.
 */
package com.dorvonor.app.view.detail.presenter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import androidx.recyclerview.widget.RecyclerView
import com.dorvonor.app.R
import com.dorvonor.app.databinding.StripePresenterBinding
import com.dorvonor.app.view.grid.adapter.ArrayObjectAdapter
import com.dorvonor.app.view.grid.adapter.ModularItemBridgeAdapter
import com.dorvonor.app.view.menu.model.DetailItemPersonsEntity
import com.dorvonor.app.view.stripe.StripeModuleView
import com.dorvonor.app.view.stripe.presenter.BaseStripePresenter

abstract class BasePersonDetailsOverviewPresenter<THolder : BasePersonDetailsOverviewPresenter.ViewHolder,
        TItem : DetailItemPersonsEntity>(context: Context?) :
    BaseStripePresenter<BasePersonDetailsOverviewPresenter.ViewHolder, DetailItemPersonsEntity?>(
        context,
        null
    ) {
    /**
     * Read on every bind, so a subclass has to assign it before items are bound for the cards to
     * use its presenters.
     */
    protected var presenterSelector: PresenterSelector? = null

    override fun onCreateViewHolder(parent: ViewGroup?, pool: RecyclerView.RecycledViewPool?): Presenter.ViewHolder {
        val binding = StripePresenterBinding.inflate(LayoutInflater.from(stripeContext), parent, false)
        val holder = ViewHolder(binding)
        // The pool comes from the caller, so holders created with the same pool share it.
        holder.stripe?.setRecyclerViewPool(pool)

        holder.stripe?.stripeView?.setPadding(
            horizontalPadding,
            topPadding,
            horizontalPadding,
            bottomPadding
        )

        // The cast requires the stripe's layout params to be MarginLayoutParams; any other type,
        // or a null value, fails here.
        val layoutParams = holder.stripe?.stripeView?.getLayoutParams() as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(0, 0, 0, bottomMargin)

        holder.stripe?.stripeView?.setItemSpacing(itemSpacing)
        holder.stripe?.stripeView?.setRowHeight(rowHeight)

        return holder
    }

    override fun onBindHolder(holder: ViewHolder, item: DetailItemPersonsEntity?) {
        // The label is always the actor string, whatever roles the persons have.
        holder.stripe?.titleView?.setText(stripeContext?.resources?.getString(R.string.actor_label))
        holder.stripe?.stripeView?.setHasFixedSize(true)
        // A new adapter on each bind keeps persons from an earlier item out; a null item or null
        // persons leaves it empty.
        holder.arrayAdapter = ArrayObjectAdapter()

        item?.persons?.let { persons ->
            holder.arrayAdapter?.addAll(0, persons.toMutableList())
        }

        holder.stripe?.stripeView?.setAdapter(
            ModularItemBridgeAdapter(
                null,
                holder.arrayAdapter,
                presenterSelector
            )
        )
    }

    override fun onUnbindHolder(holder: ViewHolder) {
        super.onUnbindHolder(holder)

        // Clears the adapter so a recycled holder shows no stale persons before its next bind.
        holder.stripe?.stripeView?.setAdapter(null)
    }

    /**
     * These dimensions are read only in onCreateViewHolder, so a change after a holder exists does
     * not reach it.
     */
    protected abstract val horizontalPadding: Int

    protected abstract val topPadding: Int

    protected abstract val bottomPadding: Int

    protected abstract val itemSpacing: Int

    protected abstract val bottomMargin: Int

    protected abstract val rowHeight: Int

    class ViewHolder(itemBinding: StripePresenterBinding) :
        Presenter.ViewHolder(itemBinding.root) {
        var stripe: StripeModuleView? = itemBinding.stripePresenterView
        var arrayAdapter: ArrayObjectAdapter? = null
    }
}
