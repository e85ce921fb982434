/*
 * Shows a row of vertical cards with no paging, because it adds no selection listener and keeps no
 * page counter. Each ListItemEntity is drawn by one VodVerticalMainCardPresenter chosen from a
 * selector built once in init. Padding, margin, spacing and row height come from the same stripe
 * dimension resources as the paginated presenters.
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
import com.dorvonor.app.view.card.presenter.VodVerticalMainCardPresenter
import com.dorvonor.app.view.grid.module.ModuleVariant
import com.dorvonor.app.view.menu.model.ListItemEntity
import com.dorvonor.app.view.menu.model.ModuleConfig
import java.util.EnumMap

class TapeVerticalStripeModulePresenter(
        context: Context?,
        acitivity: MainActivity?,
        dataSourceLoader: DataSourceLoader?
) : StripeModulePresenter(context, acitivity, dataSourceLoader) {
    /**
     * Only the VERTICAL key is filled, and getCardPresenterSelector reads nothing else.
     */
    var mVariantCardPresenterMap: MutableMap<ModuleVariant, PresenterSelector>

    init {

        mVariantCardPresenterMap = EnumMap(ModuleVariant::class.java)
        mVariantCardPresenterMap[ModuleVariant.VERTICAL] = ClassPresenterSelector()
                .addClassPresenter(
                        ListItemEntity::class.java,
                        VodVerticalMainCardPresenter(context, acitivity) as Presenter
                )
    }


    override fun onCreateViewHolder(parent: ViewGroup?, pool: RecyclerView.RecycledViewPool?): Presenter.ViewHolder? {
        return super.onCreateViewHolder(parent, pool) as StripeModulePresenter.ViewHolder?
    }

    /**
     * The moduleConfig argument has no effect, so every module gets the same selector.
     */
    override fun getCardPresenterSelector(moduleConfig: ModuleConfig): PresenterSelector? = mVariantCardPresenterMap[ModuleVariant.VERTICAL]

    /**
     * Each dimension is converted to whole pixels by getDimensionPixelSize and becomes 0 when
     * stripeContext is null.
     */
    override val horizontalPadding: Int get() = stripeContext?.resources?.getDimensionPixelSize(R.dimen.stripe_horizontal) ?: 0

    override val bottomPadding: Int get() = stripeContext?.resources?.getDimensionPixelSize(R.dimen.stripe_padding) ?: 0

    override val bottomMargin: Int get() = stripeContext?.resources?.getDimensionPixelSize(R.dimen.stripe_margin) ?: 0

    override val itemSpacing: Int get() = stripeContext?.resources?.getDimensionPixelSize(R.dimen.stripe_spacing) ?: (0)

    /**
     * The row height comes from the vertical stripe height resource.
     */
    override val rowHeight: Int get() = stripeContext?.resources?.getDimensionPixelSize(R.dimen.stripe_vertical_height) ?: 0
}
