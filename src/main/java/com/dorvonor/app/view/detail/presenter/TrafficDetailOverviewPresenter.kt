/*
 * Shows a stripe of TrafficItemEntity cards drawn by a TrafficCardPresenter, which is built with
 * the context, listener and child fragment manager. Creating, binding and unbinding holders are
 * all left to the base class.
 */
package com.dorvonor.app.view.detail.presenter

import android.content.Context

import androidx.fragment.app.FragmentManager
import androidx.leanback.widget.ClassPresenterSelector

import com.dorvonor.app.R
import com.dorvonor.app.home.model.DataSource
import com.dorvonor.app.view.card.presenter.TrafficCardPresenter
import com.dorvonor.app.view.menu.model.TrafficItemEntity

class TrafficDetailOverviewPresenter(
    context: Context?,
    listener: () -> Unit,
    childFragmentManager: FragmentManager
) :
    BaseTrafficDetailsOverviewPresenter<BaseTrafficDetailsOverviewPresenter.ViewHolder, DataSource<TrafficItemEntity>>(context) {
    /**
     * Assigning during construction puts the selector in place before the base onBindHolder passes
     * it to the bridge adapter.
     */
    init {
        presenterSelector = ClassPresenterSelector().addClassPresenter(
            TrafficItemEntity::class.java,
            TrafficCardPresenter(context, listener, childFragmentManager)
        )
    }

    /**
     * Top padding, bottom padding and the bottom margin are 0, so only the side padding, spacing
     * and row height vary with resources.
     */
    override val horizontalPadding: Int
        get() = stripeContext?.resources?.getDimensionPixelSize(R.dimen.traffic_horizontal) ?: 0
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
