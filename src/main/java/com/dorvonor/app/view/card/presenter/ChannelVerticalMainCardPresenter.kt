/*
 * Handles a click on a vertical channel card on the home screen by running the parent click
 * handling first, then routing on the item's more value. With no more value, it marks the menu
 * entry whose id is "channels" and opens the player for the channel id. Otherwise it opens the
 * menu whose route equals more, or the collection screen for the module when no menu matches.
 */
package com.dorvonor.app.view.card.presenter

import android.content.Context
import androidx.navigation.findNavController
import com.dorvonor.app.home.HomeFragmentDirections
import com.dorvonor.app.main.MainActivity
import com.dorvonor.app.view.menu.model.ListItemEntity
import com.dorvonor.app.view.menu.model.MenuItemEntity
import com.dorvonor.app.view.menu.model.ModuleConfig

class ChannelVerticalMainCardPresenter(context: Context?, private val activity: MainActivity?) :
    ChannelVerticalCardPresenter(context, activity) {
    override fun onClicked(module: ModuleConfig?, holder: BaseCardPresenter.ViewHolder?, item: Any?) {
        super.onClicked(module, holder, item)
        val currentItem = item as? ListItemEntity
        val more = currentItem?.more

        // A null or empty more takes the player branch; an item that is not a ListItemEntity, or
        // has a null id, gets nothing beyond the parent handling.
        if (more.isNullOrEmpty()) {
            currentItem?.id?.let { channelID ->
                val menuEntity: MenuItemEntity? =
                    activity?.menus?.firstOrNull { it.id == "channels" }
                activity?.selectedMenusUpdate(menuEntity)

                holder?.view?.findNavController()?.navigate(
                    HomeFragmentDirections.actionHomeFragmentToTvPlayerFragment(channelID, null)
                )
            }
        } else {
            val menuItemEntity: MenuItemEntity? = activity?.menus?.firstOrNull {
                it.route == currentItem?.more
            }

            if (menuItemEntity != null) {
                activity?.menuClicked(menuItemEntity)
            } else {
                holder?.view?.findNavController()?.navigate(
                    HomeFragmentDirections.actionHomeFragmentToCollectionFragment(module!!)
                )
            }
        }
    }
}
