/*
 * Shows a horizontal row of football tournament filter cards where clicking a card checks it and
 * unchecks the rest, and a bottom title reflects the choice. createAdapter keeps the adapter it
 * builds and updateStripeTitle keeps the bottom title view, so both must run before clicks arrive;
 * until then the click handler changes nothing. The click listener is handed to each
 * FootballFilterCardPresenter, walks the adapter's items, flips checked flags and redraws only the
 * cards that changed. The outer OnGridItemClickListener is called only when a card becomes newly
 * checked, and the title then shows that tournament's title or the default clear text.
 */
package com.dorvonor.app.view.stripe.presenter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import androidx.recyclerview.widget.RecyclerView
import com.dorvonor.app.R
import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.common.setVisibleOrGone
import com.dorvonor.app.home.data.DataSourceLoader
import com.dorvonor.app.main.MainActivity
import com.dorvonor.app.view.card.presenter.FootballFilterCardPresenter
import com.dorvonor.app.view.grid.OnGridItemClickListener
import com.dorvonor.app.view.grid.adapter.ArrayObjectAdapter
import com.dorvonor.app.view.grid.module.ModuleVariant
import com.dorvonor.app.view.menu.model.ListItemEntity
import com.dorvonor.app.view.menu.model.ModuleConfig
import java.util.EnumMap

class FootballFilterStripePresenter(
    context: Context?,
    acitivity: MainActivity?,
    dataSourceLoader: DataSourceLoader,
    onGridItemClickListener: OnGridItemClickListener?,
) : StripeModulePresenter(context, acitivity, dataSourceLoader) {

    /**
     * Only the HORIZONTAL key is filled, in init.
     */
    var mVariantCardPresenterMap: MutableMap<ModuleVariant, PresenterSelector> =
        EnumMap(ModuleVariant::class.java)
    /**
     * Set by createAdapter; the click handler reads and redraws its items.
     */
    private var dataAdapter: ArrayObjectAdapter? = null

    /**
     * The bottom title view captured in updateStripeTitle.
     */
    private var titleView: TextView? = null
    /**
     * Given to every filter card presenter, so all cards share this one selection handler.
     */
    private val itemClickListener = object : OnGridItemClickListener {
        override fun onItemClicked(item: ListItemEntity?) {
            dataAdapter?.items?.forEachIndexed { index, obj ->
                (obj as? ListItemEntity)?.apply {
                    // Matching is by tournament id; a null id on both sides also counts as a
                    // match.
                    if (item?.footballTournament?.id == footballTournament?.id) {
                        // An entry whose flag is null is neither checked here nor reported onward.
                        if (footballTournament?.isChecked == false) {
                            footballTournament?.isChecked = true
                            // Redraws just this one card instead of the whole row.
                            dataAdapter?.notifyItemRangeChanged(index, 1)
                            // A click on an already checked card does not reach the outer
                            // listener.
                            onGridItemClickListener?.onItemClicked(item)
                        }
                    } else {
                        if (footballTournament?.isChecked == true) {
                            // Any other entry that was checked is cleared, leaving checked only
                            // the entries matching the clicked id.
                            footballTournament?.isChecked = false
                            dataAdapter?.notifyItemRangeChanged(index, 1)
                        }
                    }
                }
            }
            // Reads the clicked item's own flag; when that item is the same object held in the
            // adapter, the loop has just set it.
            item?.footballTournament?.isChecked.defIfNull().apply {
                if (this) {
                    titleView?.setVisibleOrGone(true)
                    // An empty tournament falls back to the default title rather than its own
                    // title.
                    item?.footballTournament?.isEmpty.defIfNull().let {
                        if (!it) {
                            titleView?.text = item?.footballTournament?.title
                        } else {
                            setDefaultTitle()
                        }
                    }
                } else {
                    titleView?.setVisibleOrGone(false)
                }
            }
        }
    }

    init {
        mVariantCardPresenterMap[ModuleVariant.HORIZONTAL] =
            ClassPresenterSelector().addClassPresenter(
                ListItemEntity::class.java,
                FootballFilterCardPresenter(context, itemClickListener)
            )
    }


    override fun onCreateViewHolder(
        parent: ViewGroup?,
        pool: RecyclerView.RecycledViewPool?
    ): Presenter.ViewHolder {
        return super.onCreateViewHolder(parent, pool) as ViewHolder
    }

    override fun getCardPresenterSelector(moduleConfig: ModuleConfig): PresenterSelector? =
        mVariantCardPresenterMap[ModuleVariant.HORIZONTAL]

    val topPadding: Int
        get() = 0

    /**
     * Blanks the main title and uses the bottom title view instead, starting with the default
     * text.
     */
    override fun updateStripeTitle(holder: ViewHolder, moduleConfig: ModuleConfig) {
        holder.stripe?.titleView?.text = ""
        holder.stripe?.titleViewBottom?.setVisibleOrGone(true)
        titleView = holder.stripe?.titleViewBottom
        setDefaultTitle()
    }


    private fun setDefaultTitle() {
        titleView?.setText(R.string.football_filter_clear)
    }

    /**
     * Stable ids are turned off, and the adapter is kept so clicks can change its items later.
     */
    override fun createAdapter(moduleConfig: ModuleConfig): ArrayObjectAdapter {
        val createdAdapter = ArrayObjectAdapter().apply {
            setHasStableIds(false)
        }
        dataAdapter = createdAdapter
        return createdAdapter

    }

    override val horizontalPadding: Int
        get() = stripeContext?.resources?.getDimensionPixelSize(R.dimen.stripe_horizontal) ?: 0

    override val bottomPadding: Int
        get() = stripeContext?.resources?.getDimensionPixelSize(R.dimen.stripe_padding) ?: 0
    override val bottomMargin: Int
        get() = stripeContext?.resources?.getDimensionPixelSize(R.dimen.stripe_margin) ?: 0
    override val itemSpacing: Int
        get() = stripeContext?.resources?.getDimensionPixelSize(R.dimen.stripe_spacing) ?: 0
    /**
     * Row height comes from the filter card height dimension, 0 without a context.
     */
    override val rowHeight: Int
        get() = stripeContext?.resources?.getDimensionPixelSize(R.dimen.football_filter_card_h) ?: 0
}
