/*
 * Presents a search result that carries EPG programmes as a card built from ItemTvListEpgBinding,
 * showing only the first programme of the item's epg list in a TvListEpgView. Binding fills that
 * view and forces its height to the search EPG card dimension. The default and focused callbacks
 * switch the view's state and background between unselected and selected drawables. A click
 * navigates from the search screen to the TV player with that first programme and its channel.
 * Card width and height come from dimension resources of stripeContext, or 0 when it is null.
 */
package com.dorvonor.app.view.card.presenter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.dorvonor.app.R
import com.dorvonor.app.databinding.ItemTvListEpgBinding
import com.dorvonor.app.player.tv.tvlist.TvListEpgView
import com.dorvonor.app.ui.search.SearchFragmentDirections
import com.dorvonor.app.view.menu.model.ListItemEntity
import com.dorvonor.app.view.menu.model.ModuleConfig
import com.dorvonor.domain.model.tv.TvEpg

class SearchEpgCardPresenter(context: Context?) :
    BaseModularCardPresenter<SearchEpgCardPresenter.ViewHolder, ListItemEntity>(context) {

    override fun onCreateViewHolder(parent: ViewGroup?, recycledViewPool: RecyclerView.RecycledViewPool?): Presenter.ViewHolder {
        // Inflated with the parent for layout params but not attached, leaving the attach to the
        // row that hosts the card.
        val binding = ItemTvListEpgBinding.inflate(LayoutInflater.from(stripeContext), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindHolder(module: ModuleConfig?, holder: BaseCardPresenter.ViewHolder?, item: Any?) {
        super.onBindHolder(module, holder, item)
        val viewHolder = holder as? ViewHolder
        val listItemEntity = item as? ListItemEntity
        listItemEntity?.run {
            // Only a non-empty epg list is bound. With a null or empty list the view is left as it
            // was, since nothing here resets it.
            epg?.takeIf(List<TvEpg>::isNotEmpty)?.apply {
                viewHolder?.clTvListEpg?.bind(first())
                // The height comes from search_epg_card_h, the same dimension getCardHeight
                // reports, so the inner view fills the card's height.
                viewHolder?.clTvListEpg?.layoutParams?.height =
                    viewHolder?.clTvListEpg?.resources?.getDimensionPixelSize(R.dimen.search_epg_card_h)!!
                // Setting the same layout params object again makes the view request a layout, so
                // the changed height takes effect.
                viewHolder?.clTvListEpg?.layoutParams = viewHolder?.clTvListEpg?.layoutParams
            }
        }
    }

    override fun onUnbindHolder(module: ModuleConfig?, holder: BaseCardPresenter.ViewHolder?) {
        super.onUnbindHolder(module, holder)
    }

    /**
     * Opens the programme on its channel in the TV player, as a search result's EPG item does.
     */
    override fun onClicked(module: ModuleConfig?, holder: BaseCardPresenter.ViewHolder?, item: Any?) {
        super.onClicked(module, holder, item)
        // Returns without navigating when the item is not a ListItemEntity or has no programmes.
        val epgItem = (item as? ListItemEntity)?.epg?.firstOrNull() ?: return
        // findNavController looks up the controller from the card's view and throws if none is
        // attached to its hierarchy; the call is skipped only when the holder or view is null.
        holder?.view?.findNavController()
            ?.navigate(SearchFragmentDirections.actionSearchFragmentToTvPlayerFragment(epgItem.channel, epgItem))
    }

    override fun onDefaultState(module: ModuleConfig?, holder: BaseCardPresenter.ViewHolder?, item: Any?) {
        super.onDefaultState(module, holder, item)
        val viewHolder = holder as? ViewHolder
        // Unfocused look: state false plus the unselected background. onFocusedState applies the
        // matching selected pair, so the two must change together.
        viewHolder?.clTvListEpg?.setState(false)
        viewHolder?.clTvListEpg?.setBackgroundResource(R.drawable.ic_button_background_unpressed_unselected)
    }

    override fun onFocusedState(module: ModuleConfig?, holder: BaseCardPresenter.ViewHolder?, item: Any?) {
        super.onFocusedState(module, holder, item)
        val viewHolder = holder as? ViewHolder
        viewHolder?.clTvListEpg?.setState(true)
        viewHolder?.clTvListEpg?.setBackgroundResource(R.drawable.ic_button_background_unpressed_selected)
    }

    /**
     * Every item gets the same size and the item argument is ignored; without stripeContext the
     * result is 0.
     */
    override fun getCardWidth(item: ListItemEntity?): Int =
        stripeContext?.resources?.getDimensionPixelSize(R.dimen.search_epg_card_w) ?: 0

    override fun getCardHeight(item: ListItemEntity?): Int =
        stripeContext?.resources?.getDimensionPixelSize(R.dimen.search_epg_card_h) ?: 0

    /**
     * Taken from the item's hashCode, so items with equal hashes share an id; a null item gets 0.
     */
    override fun getStableId(item: ListItemEntity?): Long = (item?.hashCode() ?: 0).toLong()

    /**
     * Keeps only the EPG view from the binding, the one view every bind and state method works on.
     */
    class ViewHolder(itemBinding: ItemTvListEpgBinding) : BaseCardPresenter.ViewHolder(itemBinding.root) {
        var clTvListEpg: TvListEpgView? = itemBinding.clTvListEpg
    }
}
