/*
 * Handles clicks on vertical VOD cards on the collection screen. After the base click handling, an
 * item with an EPG entry opens the TV player with that entry and its channel. Any other item opens
 * the detail screen by id, with a flag set when any marker has the alias "ivi".
 */
package com.dorvonor.app.view.card.presenter

import android.content.Context

import androidx.navigation.findNavController

import com.dorvonor.app.collection.CollectionFragmentDirections
import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.main.MainActivity
import com.dorvonor.app.view.menu.model.ListItemEntity
import com.dorvonor.app.view.menu.model.ModuleConfig

class VodVerticalCollectionCardPresenter(context: Context?, activity: MainActivity?) : VodVerticalCardPresenter(context, activity) {

    override fun onClicked(module: ModuleConfig?, viewHolder: BaseCardPresenter.ViewHolder?, item: Any?) {
        super.onClicked(module, viewHolder, item)
        (item as? ListItemEntity).let { mcItem ->
            if (mcItem?.epgItem != null) {
                val epg = mcItem.epgItem
                val channel = epg.channel
                viewHolder?.view
                    ?.findNavController()
                    ?.navigate(CollectionFragmentDirections.actionCollectionFragmentToTvPlayerFragment(channel, epg))
            } else {
                viewHolder?.view
                    ?.findNavController()
                    ?.navigate(
                        CollectionFragmentDirections.actionCollectionFragmentToDetailFragment(
                            mcItem?.id.defIfNull(),
                            mcItem?.markers.orEmpty().any { it.alias == "ivi" }
                        )
                    )
            }
        }
    }
}
