/*
 * Handles clicks on vertical VOD cards on the home screen, after the base click handling, and
 * picks one of four destinations. A "more" card opens a menu or the collection screen. An item
 * with an EPG entry opens the TV player. An item not yet started opens its detail screen. Anything
 * else opens the VOD player directly, resuming when an episode to continue is set.
 */
package com.dorvonor.app.view.card.presenter

import android.content.Context

import androidx.navigation.findNavController

import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.home.HomeFragmentDirections
import com.dorvonor.app.main.MainActivity
import com.dorvonor.app.view.menu.model.ListItemEntity
import com.dorvonor.app.view.menu.model.ModuleConfig

class VodVerticalMainCardPresenter(context: Context?, private val activity: MainActivity?) : VodVerticalCardPresenter(context, activity) {

    override fun onClicked(module: ModuleConfig?, viewHolder: BaseCardPresenter.ViewHolder?, item: Any?) {
        super.onClicked(module, viewHolder, item)
        (item as? ListItemEntity).let { mcItem ->
            // A "more" card opens the menu with the matching route, or the collection screen otherwise
            if (!mcItem?.more.isNullOrEmpty()) {
                // The route is looked up in the activity's menu list; if there is no activity or
                // no menu matches, apply receives null and the collection screen opens with the
                // current module instead.
                activity
                    ?.menus
                    ?.firstOrNull { it.route == mcItem?.more }
                    .apply {
                        if (this != null) activity?.menuClicked(this)
                        else {
                            viewHolder?.view
                                ?.findNavController()
                                ?.navigate(HomeFragmentDirections.actionHomeFragmentToCollectionFragment(module!!))
                        }
                    }
            } else {
                if (mcItem?.epgItem != null) {
                    val epg = mcItem.epgItem
                    val channel = epg.channel
                    viewHolder?.view
                        ?.findNavController()
                        ?.navigate(HomeFragmentDirections.actionHomeFragmentToTvPlayerFragment(channel, epg))
                } else if ((mcItem?.position).defIfNull() <= 0 && mcItem?.episodeToContinue == null) {
                    viewHolder?.view
                        ?.findNavController()
                        ?.navigate(
                            HomeFragmentDirections.actionHomeFragmentToDetailFragment(
                                mcItem?.id.defIfNull(),
                                mcItem?.markers.orEmpty().any { it.alias == "ivi" },
                                mcItem?.position.defIfNull()
                            )
                        )
                } else {
                    // The id fills both of the first two arguments, and the last argument is true
                    // only when episodeToContinue is set.
                    viewHolder?.view
                        ?.findNavController()
                        ?.navigate(
                            HomeFragmentDirections.actionHomeFragmentToNewVodPlayerFragment(
                                mcItem?.id.defIfNull(),
                                mcItem?.id.defIfNull(),
                                mcItem?.type.defIfNull(),
                                -1L,
                                -1,
                                mcItem?.title.defIfNull(),
                                mcItem?.episodeToContinue != null
                            )
                        )
                }
            }
        }
    }
}
