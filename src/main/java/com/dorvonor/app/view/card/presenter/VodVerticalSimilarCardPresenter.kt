/*
 * Handles clicks on vertical VOD cards in the similar list of the detail screen, after the base
 * click handling. An item with an EPG entry opens the TV player with that entry and its channel.
 * Any other item opens another detail destination by id, with a flag set when any marker has the
 * alias "ivi".
 */
package com.dorvonor.app.view.card.presenter

import android.content.Context

import androidx.navigation.findNavController

import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.detail.DetailFragmentDirections
import com.dorvonor.app.home.HomeFragmentDirections
import com.dorvonor.app.main.MainActivity
import com.dorvonor.app.view.menu.model.ListItemEntity
import com.dorvonor.app.view.menu.model.ModuleConfig

class VodVerticalSimilarCardPresenter(context: Context?, activity: MainActivity?) : VodVerticalCardPresenter(context, activity) {

    override fun onClicked(module: ModuleConfig?, viewHolder: BaseCardPresenter.ViewHolder?, item: Any?) {
        super.onClicked(module, viewHolder, item)
        (item as? ListItemEntity).let { mcItem ->
            if (mcItem?.epgItem != null) {
                val epg = mcItem.epgItem
                val channel = epg.channel
                // The TV player route comes from the home screen's directions, not from the detail
                // screen's.
                viewHolder?.view
                    ?.findNavController()
                    ?.navigate(HomeFragmentDirections.actionHomeFragmentToTvPlayerFragment(channel, epg))
            } else {
                // This uses the detail screen's action to itself, so a similar title opens as a
                // new detail destination.
                viewHolder?.view
                    ?.findNavController()
                    ?.navigate(
                        DetailFragmentDirections.actionDetailFragmentSelf(
                            mcItem?.id.defIfNull(),
                            mcItem?.markers.orEmpty().any { it.alias == "ivi" }
                        )
                    )
            }
        }
    }
}
