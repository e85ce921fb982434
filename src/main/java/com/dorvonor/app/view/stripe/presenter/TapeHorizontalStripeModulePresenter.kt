/*
 * Shows a module as a horizontal stripe of video cards, where every ListItemEntity is drawn by
 * VodHorizontalMainCardPresenter, built with the context and activity passed in. It keeps the base
 * class's view holder creation, title and data handling. It supplies only the card presenter
 * selector and the stripe sizes, which are read from stripe dimension resources, or 0 when there
 * is no stripe context.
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
import com.dorvonor.app.view.card.presenter.VodHorizontalMainCardPresenter
import com.dorvonor.app.view.grid.module.ModuleVariant
import com.dorvonor.app.view.menu.model.ListItemEntity
import com.dorvonor.app.view.menu.model.ModuleConfig
import java.util.EnumMap

class TapeHorizontalStripeModulePresenter(context: Context?, acitivity: MainActivity?, dataSourceLoader: DataSourceLoader?) :
    StripeModulePresenter(context, acitivity, dataSourceLoader) {

    var mVariantCardPresenterMap: MutableMap<ModuleVariant, PresenterSelector> =
        EnumMap(ModuleVariant::class.java)

    init {
        mVariantCardPresenterMap[ModuleVariant.HORIZONTAL] = ClassPresenterSelector().addClassPresenter(
            ListItemEntity::class.java,
            VodHorizontalMainCardPresenter(context, acitivity)
        )
    }

    /**
     * Returns the base holder cast to the non-null ViewHolder type, so a null from the base call
     * throws here.
     */
    override fun onCreateViewHolder(parent: ViewGroup?, pool: RecyclerView.RecycledViewPool?): Presenter.ViewHolder {
        return super.onCreateViewHolder(parent, pool) as ViewHolder

    }

    /**
     * Returns the single selector filled in init, whatever the module config says.
     */
    override fun getCardPresenterSelector(moduleConfig: ModuleConfig): PresenterSelector? {
        return mVariantCardPresenterMap.get(ModuleVariant.HORIZONTAL)
    }

    override val horizontalPadding: Int get() {
        return stripeContext?.resources?.getDimensionPixelSize(R.dimen.stripe_horizontal) ?: 0
    }

    override val bottomPadding: Int get() {
        return stripeContext?.resources?.getDimensionPixelSize(R.dimen.stripe_padding) ?: 0
    }

    /**
     * Used by the base onCreateViewHolder as the bottom margin of the stripe view.
     */
    override val bottomMargin: Int get() {
        return stripeContext?.resources?.getDimensionPixelSize(R.dimen.stripe_margin) ?: 0
    }

    override val itemSpacing: Int get() {
        return stripeContext?.resources?.getDimensionPixelSize(R.dimen.stripe_spacing) ?: 0
    }

    override val rowHeight: Int get() {
        return stripeContext?.resources?.getDimensionPixelSize(R.dimen.stripe_horizontal_height) ?: 0
    }

}
