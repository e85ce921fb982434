/*
 * Sets up a stripe of ListItemEntity cards drawn by a VodVerticalPersonSimilarCardPresenter, which
 * is built with the given context and activity; its sizing matches SimilarDetailOverviewPresenter.
 */
package com.dorvonor.app.view.detail.presenter

import android.content.Context

import androidx.leanback.widget.ClassPresenterSelector

import com.dorvonor.app.R
import com.dorvonor.app.home.model.DataSource
import com.dorvonor.app.main.MainActivity
import com.dorvonor.app.view.card.presenter.VodVerticalPersonSimilarCardPresenter
import com.dorvonor.app.view.menu.model.ListItemEntity

class SimilarPersoneOverviewPresenter(context: Context?, activity: MainActivity?) :
    BaseSimilarDetailsOverviewPresenter<BaseSimilarDetailsOverviewPresenter.ViewHolder, DataSource<ListItemEntity>?>(
        context
    ) {
    init {
        val presenterSelector = ClassPresenterSelector().addClassPresenter(
            ListItemEntity::class.java,
            VodVerticalPersonSimilarCardPresenter(context, activity)
        )
        this.presenterSelector = presenterSelector
    }

    /**
     * Each getter re-reads its dimension on every access and returns 0 when stripeContext or its
     * resources are null.
     */
    override val horizontalPadding: Int
        get() = stripeContext?.resources?.getDimensionPixelSize(R.dimen.stripe_horizontal) ?: 0
    /**
     * Only the top padding is fixed at 0; the bottom padding, bottom margin, spacing and row
     * height all come from the stripe resources.
     */
    override val topPadding: Int
        get() = 0
    override val bottomPadding: Int
        get() = stripeContext?.resources?.getDimensionPixelSize(R.dimen.stripe_padding) ?: 0
    override val bottomMargin: Int
        get() = stripeContext?.resources?.getDimensionPixelSize(R.dimen.stripe_margin) ?: 0
    override val itemSpacing: Int
        get() = stripeContext?.resources?.getDimensionPixelSize(R.dimen.stripe_spacing) ?: 0
    override val rowHeight: Int
        get() = stripeContext?.resources?.getDimensionPixelSize(R.dimen.stripe_vertical_height) ?: 0
}
