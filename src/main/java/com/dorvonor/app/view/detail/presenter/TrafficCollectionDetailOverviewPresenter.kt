/*
 * Shows a stripe of TrafficItemEntity cards drawn by TrafficCollectionCardPresenter, which
 * receives the context, the no-argument listener and the child fragment manager.
 * onCreateViewHolder is overridden with the same steps as the base class, in the same order:
 * inflate, attach the recycled view pool, then size the row from this class's dimension getters.
 * Binding and unbinding stay with the base class, which uses the selector assigned in init.
 */
package com.dorvonor.app.view.detail.presenter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.Presenter
import androidx.recyclerview.widget.RecyclerView

import com.dorvonor.app.R
import com.dorvonor.app.databinding.StripePresenterBinding
import com.dorvonor.app.home.model.DataSource
import com.dorvonor.app.view.card.presenter.TrafficCollectionCardPresenter
import com.dorvonor.app.view.menu.model.TrafficItemEntity

class TrafficCollectionDetailOverviewPresenter(
    context: Context?,
    listener: () -> Unit,
    childFragmentManager: FragmentManager
) :
    BaseTrafficDetailsOverviewPresenter<BaseTrafficDetailsOverviewPresenter.ViewHolder, DataSource<TrafficItemEntity>>(context) {
    init {
        presenterSelector = ClassPresenterSelector().addClassPresenter(
            TrafficItemEntity::class.java,
            TrafficCollectionCardPresenter(context, listener, childFragmentManager)
        )
    }

    /**
     * The dimension getters are read here once per holder, so a holder keeps the sizes it was
     * created with.
     */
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
        holder.stripe?.stripeView
            ?.setPadding(horizontalPadding, topPadding, horizontalPadding, bottomPadding)

        // As in the base, the cast requires MarginLayoutParams on the stripe view; only the bottom
        // margin is set, and here it is 0.
        val params = holder.stripe?.stripeView?.layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(0, 0, 0, bottomMargin)
        holder.stripe?.stripeView?.setItemSpacing(itemSpacing)
        holder.stripe?.stripeView?.setRowHeight(rowHeight)

        return holder
    }

    /**
     * Uses the traffic_sub_horizontal dimension instead of traffic_horizontal; spacing and row
     * height share the plain traffic dimensions, and all fall back to 0 without a context.
     */
    override val horizontalPadding: Int
        get() = stripeContext?.resources?.getDimensionPixelSize(R.dimen.traffic_sub_horizontal) ?: 0
    override val topPadding: Int
        get() = 0
    override val bottomPadding: Int
        get() = 0
    override val bottomMargin: Int
        get() = 0
    override val itemSpacing: Int
        get() = stripeContext?.resources?.getDimensionPixelSize(R.dimen.traffic_spacing) ?: 0
    override val rowHeight: Int
        get() = stripeContext?.resources?.getDimensionPixelSize(R.dimen.traffic_vertical_height) ?: 0
}
