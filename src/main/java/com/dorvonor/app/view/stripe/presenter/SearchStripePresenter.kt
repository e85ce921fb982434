/*
 * Shows search results as one horizontal stripe whose cards are all drawn by SearchCardPresenter,
 * which gets the search listener passed in. It reuses the binding and data flow of
 * StripeModulePresenter. It builds its own view holder so that a top padding can be added. It
 * hides the stripe title and keeps the loader's adapter for the bound module. Every size comes
 * from a dimension resource, or 0 when there is no stripe context.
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
import com.dorvonor.app.ui.search.OnSearchListener
import com.dorvonor.app.view.card.presenter.SearchCardPresenter
import com.dorvonor.app.view.grid.adapter.ArrayObjectAdapter
import com.dorvonor.app.view.grid.module.ModuleVariant
import com.dorvonor.app.view.menu.model.ListItemEntity
import com.dorvonor.app.view.menu.model.ModuleConfig
import java.util.EnumMap

class SearchStripePresenter(context: Context?, acitivity: MainActivity?, dataSourceLoader: DataSourceLoader?, onSearchListener: OnSearchListener?) : StripeModulePresenter(context, acitivity, dataSourceLoader) {
    /**
     * Only the HORIZONTAL entry is filled, in init, so a lookup of any other variant returns null.
     */
    var mVariantCardPresenterMap: MutableMap<ModuleVariant, PresenterSelector> =
        EnumMap(ModuleVariant::class.java)

    init {
        mVariantCardPresenterMap[ModuleVariant.HORIZONTAL] = ClassPresenterSelector().addClassPresenter(
            ListItemEntity::class.java,
            SearchCardPresenter(context, onSearchListener)
        )
    }

    /**
     * Ignores moduleConfig and gives every module the HORIZONTAL selector, which maps
     * ListItemEntity items to the search card presenter.
     */
    override fun getCardPresenterSelector(moduleConfig: ModuleConfig): PresenterSelector? {
        return mVariantCardPresenterMap[ModuleVariant.HORIZONTAL]
    }

    var adapter:ArrayObjectAdapter? = null

    /**
     * Called from the base onBindHolder before the bridge adapter is attached. It hides the title
     * instead of setting its text, then stores the loader's adapter for this module. The stored
     * adapter is null when the loader or its result is null.
     */
    override fun updateStripeTitle(holder: ViewHolder, moduleConfig: ModuleConfig) {
        holder.stripe?.titleView?.setVisibleOrGone(false)
        adapter = this.dataSourceLoader?.getAdapter(moduleConfig) as ArrayObjectAdapter?
    }

    /**
     * Builds the holder the same way as the base version, except that the top padding comes from
     * getTopPadding and no bottom margin is set on the stripe view.
     */
    override fun onCreateViewHolder(parent: ViewGroup?, pool: RecyclerView.RecycledViewPool?): Presenter.ViewHolder {
        val inflater = LayoutInflater.from(stripeContext)
        val binding = StripePresenterBinding.inflate(inflater, parent, false)
        val sh = ViewHolder(binding)
        sh.stripe?.setRecyclerViewPool(pool)
        sh.stripe?.stripeView?.setPadding(horizontalPadding, getTopPadding(), horizontalPadding, bottomPadding)
        sh.stripe?.stripeView?.setItemSpacing(itemSpacing)
        sh.stripe?.stripeView?.setRowHeight(rowHeight)
        return sh
    }

    override val horizontalPadding: Int get() {
        return stripeContext?.resources?.getDimensionPixelSize(R.dimen.gallery_horizontal) ?: 0
    }

    fun getTopPadding(): Int {
        return stripeContext?.resources?.getDimensionPixelSize(R.dimen.search_card_padding_t) ?: 0
    }

    override val bottomPadding: Int get() {
        return stripeContext?.resources?.getDimensionPixelSize(R.dimen.search_card_padding_b) ?: 0
    }

    override val itemSpacing: Int get() {
        return stripeContext?.resources?.getDimensionPixelSize(R.dimen.gallery_spacing) ?: 0
    }

    override val bottomMargin: Int get() {
        return 0
    }

    override val zIndex: Int get() {
        return 0
    }

    /**
     * Applied as the stripe's row height in onCreateViewHolder above.
     */
    override val rowHeight: Int get() {
        return stripeContext?.resources?.getDimensionPixelSize(R.dimen.search_card_h) ?: 0
    }
}
