/*
 * Reuses the vertical VOD card from VodVerticalCardPresenter for search results and changes only
 * where a click leads.
 */
package com.dorvonor.app.view.card.presenter

import android.content.Context
import androidx.navigation.findNavController
import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.main.MainActivity
import com.dorvonor.app.ui.search.SearchFragmentDirections
import com.dorvonor.app.view.menu.model.ListItemEntity
import com.dorvonor.app.view.menu.model.ModuleConfig

class SearchVodCollectionCardPresenter(context: Context?, activity: MainActivity?) :
    VodVerticalCardPresenter(context, activity) {

    override fun onClicked(module: ModuleConfig?, holder: BaseCardPresenter.ViewHolder?, item: Any?) {
        super.onClicked(module, holder, item)
        val movieItem = item as? ListItemEntity
        val epgItem = movieItem?.epgItem
        // An item carrying an epgItem opens the TV player on that programme's channel. Every other
        // item, including a non-ListItemEntity, opens the detail screen.
        if (epgItem != null) {
            holder?.view?.findNavController()
                ?.navigate(SearchFragmentDirections.actionSearchFragmentToTvPlayerFragment(epgItem.channel, epgItem))
        } else {
            // A missing id, or an item that is not a ListItemEntity, yields defIfNull's default.
            val itemId = movieItem?.id.defIfNull()
            // The detail screen is told whether any marker has the alias "ivi"; with null or no
            // markers this is false.
            val isIvi = movieItem?.markers?.find { it.alias == "ivi" } != null
            holder?.view?.findNavController()?.navigate(
                SearchFragmentDirections.actionSearchFragmentToDetailFragment(itemId, isIvi))
        }
    }
}
