/*
 * Makes a channel card on the collection screen open the TV player when clicked. All binding and
 * focus behaviour is inherited from ChannelVerticalCardPresenter.
 */
package com.dorvonor.app.view.card.presenter

import android.content.Context

import androidx.navigation.findNavController

import com.dorvonor.app.collection.CollectionFragmentDirections
import com.dorvonor.app.main.MainActivity
import com.dorvonor.app.view.menu.model.ListItemEntity
import com.dorvonor.app.view.menu.model.ModuleConfig

class ChannelVerticalCollectionCardPresenter(
    context: Context?,
    private val activity: MainActivity?
) :
    ChannelVerticalCardPresenter(context, activity) {
    override fun onClicked(
        moduleConfig: ModuleConfig?,
        holder: BaseCardPresenter.ViewHolder?,
        item: Any?
    ) {
        // Only a ListItemEntity with a non-null id reacts. The activity's channels menu is marked
        // selected first, then navigation goes to the TV player with that id and null. If no menu
        // has the id "channels", selectedMenusUpdate receives null.
        super.onClicked(moduleConfig, holder, item)
        (item as? ListItemEntity)?.id?.let { id ->
            activity?.let { act ->
                act.selectedMenusUpdate(act.menus.find { it.id == "channels" })
            }
            holder?.view?.findNavController()?.navigate(
                CollectionFragmentDirections.actionCollectionFragmentToTvPlayerFragment(
                    id,
                    null
                )
            )
        }
    }

}
