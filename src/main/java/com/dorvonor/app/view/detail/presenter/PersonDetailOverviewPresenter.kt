/*
 * Sets up the detail stripe for PersonItemEntity cards. init maps that class to a
 * PersonCardPresenter built with the given id, and the overrides size the row from dimension
 * resources.
 */
package com.dorvonor.app.view.detail.presenter

import android.content.Context

import androidx.leanback.widget.ClassPresenterSelector

import com.dorvonor.app.R
import com.dorvonor.app.view.card.presenter.PersonCardPresenter
import com.dorvonor.app.view.menu.model.DetailItemPersonsEntity
import com.dorvonor.app.view.menu.model.PersonItemEntity

class PersonDetailOverviewPresenter(context: Context?, id: Long) :
    BasePersonDetailsOverviewPresenter<BasePersonDetailsOverviewPresenter.ViewHolder, DetailItemPersonsEntity>(
        context
    ) {
    init {
        val presenterSelector = ClassPresenterSelector().addClassPresenter(
            PersonItemEntity::class.java,
            PersonCardPresenter(context, id)
        )
        this.presenterSelector = presenterSelector
    }

    /**
     * Each getter reads its resource on every access and falls back to 0 when the context or its
     * resources are null. A null stripeContext, for example, gives no side padding, no spacing and
     * zero row height.
     */
    override val horizontalPadding: Int
        get() = stripeContext?.resources?.getDimensionPixelSize(R.dimen.gallery_horizontal) ?: 0
    override val topPadding: Int
        get() = 0
    override val bottomPadding: Int
        get() = 0
    override val bottomMargin: Int
        get() = 0
    override val itemSpacing: Int
        get() = stripeContext?.resources?.getDimensionPixelSize(R.dimen.detail_column_spacing) ?: 0
    override val rowHeight: Int
        get() = stripeContext?.resources?.getDimensionPixelSize(R.dimen.detail_actor_height) ?: 0
}
