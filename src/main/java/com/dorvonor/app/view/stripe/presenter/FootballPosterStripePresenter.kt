/*
 * Shows a row of football poster cards as a leanback stripe with no title. The constructor
 * registers one card presenter selector under the horizontal variant, and every module config is
 * served from that entry. Each title update hides the title view and stores the module's adapter
 * from the data source loader in adapter. View holders are inflated from the stripe layout, taking
 * padding, spacing and row height from the dimension getters below.
 */
package com.dorvonor.app.view.stripe.presenter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import androidx.recyclerview.widget.RecyclerView
import com.dorvonor.app.R
import com.dorvonor.app.common.setVisibleOrGone
import com.dorvonor.app.databinding.StripePresenterBinding
import com.dorvonor.app.home.data.DataSourceLoader
import com.dorvonor.app.main.MainActivity
import com.dorvonor.app.view.card.presenter.FootballPosterPresenter
import com.dorvonor.app.view.grid.adapter.ArrayObjectAdapter
import com.dorvonor.app.view.grid.module.ModuleVariant
import com.dorvonor.app.view.menu.model.ListItemEntity
import com.dorvonor.app.view.menu.model.ModuleConfig
import java.util.EnumMap

class FootballPosterStripePresenter(
    context: Context?,
    acitivity: MainActivity?,
    dataSourceLoader: DataSourceLoader
) : StripeModulePresenter(context, acitivity, dataSourceLoader) {
    var adapter: ArrayObjectAdapter? = null
    /**
     * The init block fills only the HORIZONTAL entry, so a lookup of any other variant returns
     * null.
     */
    var mVariantCardPresenterMap: MutableMap<ModuleVariant, PresenterSelector>

    init {
        mVariantCardPresenterMap = EnumMap<ModuleVariant, PresenterSelector>(
            ModuleVariant::class.java
        )
        // ListItemEntity items are bound by FootballPosterPresenter; no presenter is registered
        // here for other item classes.
        mVariantCardPresenterMap[ModuleVariant.HORIZONTAL] = ClassPresenterSelector()
            .addClassPresenter(
                ListItemEntity::class.java,
                FootballPosterPresenter(context)
            )
    }

    /**
     * The config is not read, so every module gets the horizontal selector.
     */
    override fun getCardPresenterSelector(moduleConfig: ModuleConfig): PresenterSelector? {
        return mVariantCardPresenterMap[ModuleVariant.HORIZONTAL]
    }

    override fun updateStripeTitle(holder: StripeModulePresenter.ViewHolder, moduleConfig: ModuleConfig) {
        holder.stripe?.titleView?.setVisibleOrGone(false)
        // When dataSourceLoader is null, adapter becomes null.
        adapter = dataSourceLoader?.getAdapter(moduleConfig) as ArrayObjectAdapter?
    }

    override fun onCreateViewHolder(
        parent: ViewGroup?,
        pool: RecyclerView.RecycledViewPool?
    ): Presenter.ViewHolder {
        val bindings = StripePresenterBinding.inflate(LayoutInflater.from(stripeContext), parent, false)
        val viewHolder = StripeModulePresenter.ViewHolder(bindings)
        // Hands the caller's pool to the stripe, so card views can be reused across stripes that
        // share it.
        viewHolder.stripe?.setRecyclerViewPool(pool)

        // The top value comes from this class's own topPadding, while the horizontal and bottom
        // values override the base ones.
        viewHolder.stripe?.stripeView?.setPadding(
            horizontalPadding,
            topPadding,
            horizontalPadding,
            bottomPadding
        )
        viewHolder.stripe?.stripeView?.setItemSpacing(itemSpacing)
        viewHolder.stripe?.stripeView?.setRowHeight(rowHeight)
        // The row itself takes neither focus nor clicks.
        viewHolder.stripe?.stripeView?.setFocusable(false)
        viewHolder.stripe?.stripeView?.setClickable(false)
        return viewHolder
    }

    /**
     * Each getter reads its dimension on every access and yields 0 without a stripeContext, so a
     * null context gives zero padding, spacing and height.
     */
    override val horizontalPadding: Int
        get() = stripeContext?.resources
            ?.getDimensionPixelSize(R.dimen.gallery_horizontal) ?: 0
    val topPadding: Int
        get() = stripeContext?.resources
            ?.getDimensionPixelSize(R.dimen.gallery_top_padding) ?: 0

    override val bottomPadding: Int
        get() = stripeContext?.resources
            ?.getDimensionPixelSize(R.dimen.football_gallery_bottom_padding) ?: 0

    override val itemSpacing: Int
        get() = stripeContext?.resources
            ?.getDimensionPixelSize(R.dimen.gallery_spacing) ?: 0

    override val rowHeight: Int
        get() = stripeContext?.resources
            ?.getDimensionPixelSize(R.dimen.gallery_height) ?: 0

    /**
     * Fixed at 0, unlike the resource-backed sizes above.
     */
    override val bottomMargin: Int
        get() = 0
    override val zIndex: Int
        get() = 0
}
