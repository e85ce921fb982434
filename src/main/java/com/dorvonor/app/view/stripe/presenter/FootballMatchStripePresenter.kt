/*
 * Shows football matches as horizontal cards in a stripe. The init block registers a
 * FootballMatchCardPresenter for ListItemEntity items under the HORIZONTAL variant, and
 * getCardPresenterSelector returns that selector for every module. Padding, margin, spacing and
 * row height are read from dimension resources on each access and fall back to 0 when there is no
 * stripe context.
 */
package com.dorvonor.app.view.stripe.presenter

import android.content.Context
import android.view.ViewGroup
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import androidx.recyclerview.widget.RecyclerView
import com.dorvonor.app.R
import com.dorvonor.app.home.data.DataSourceLoader
import com.dorvonor.app.main.MainActivity
import com.dorvonor.app.view.card.presenter.FootballMatchCardPresenter
import com.dorvonor.app.view.grid.module.ModuleVariant
import com.dorvonor.app.view.menu.model.ListItemEntity
import com.dorvonor.app.view.menu.model.ModuleConfig
import java.util.EnumMap

class FootballMatchStripePresenter(
    context: Context?,
    acitivity: MainActivity?,
    dataSourceLoader: DataSourceLoader,
) : StripeModulePresenter(context, acitivity, dataSourceLoader) {

    /**
     * Only the HORIZONTAL key is filled, in init; other variants map to null.
     */
    var mVariantCardPresenterMap: MutableMap<ModuleVariant, PresenterSelector> =
        EnumMap(ModuleVariant::class.java)

    init {
        mVariantCardPresenterMap[ModuleVariant.HORIZONTAL] =
            ClassPresenterSelector().addClassPresenter(
                ListItemEntity::class.java,
                FootballMatchCardPresenter(context)
            )
    }

    override fun onCreateViewHolder(
        parent: ViewGroup?,
        pool: RecyclerView.RecycledViewPool?
    ): Presenter.ViewHolder {
        return super.onCreateViewHolder(parent, pool) as ViewHolder
    }

    /**
     * The module config is ignored; every module uses the match card selector.
     */
    override fun getCardPresenterSelector(moduleConfig: ModuleConfig): PresenterSelector? =
        mVariantCardPresenterMap[ModuleVariant.HORIZONTAL]

    override val horizontalPadding: Int
        get() = stripeContext?.resources?.getDimensionPixelSize(R.dimen.stripe_horizontal) ?: 0

    override val bottomPadding: Int
        get() = stripeContext?.resources?.getDimensionPixelSize(R.dimen.stripe_padding) ?: 0
    override val bottomMargin: Int
        get() = stripeContext?.resources?.getDimensionPixelSize(R.dimen.stripe_margin) ?: 0
    override val itemSpacing: Int
        get() = stripeContext?.resources?.getDimensionPixelSize(R.dimen.stripe_spacing) ?: 0
    /**
     * Row height comes from the vertical football stripe dimension.
     */
    override val rowHeight: Int
        get() = stripeContext?.resources?.getDimensionPixelSize(R.dimen.stripe_football_vertical_h) ?: 0

    /**
     * Always 0, independent of resources.
     */
    val topPadding: Int
        get() = 0

}
