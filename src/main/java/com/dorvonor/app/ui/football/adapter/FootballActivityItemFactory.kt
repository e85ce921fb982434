/*
 * Builds holders for PlayerActivityItem rows. create wraps a new FootballPlayerActivityView in a
 * holder and ignores viewType, and bind passes the item to the view's setData.
 */
package com.dorvonor.app.ui.football.adapter

import android.content.Context
import com.dorvonor.app.ui.football.entity.PlayerActivityItem
import com.dorvonor.app.ui.football.views.FootballPlayerActivityView

class FootballActivityItemFactory : BaseViewHolder.Factory<PlayerActivityItem, FootballPlayerActivityView> {

   inner class FootballActivitiesItemVH(view: FootballPlayerActivityView)
        : BaseViewHolder<PlayerActivityItem, FootballPlayerActivityView>(view) {

        override fun bind(view: FootballPlayerActivityView?, item: PlayerActivityItem, position: Int) {
            view?.setData(item)
        }
    }

    override fun create(
        context: Context,
        viewType: Int
    ): BaseViewHolder<PlayerActivityItem, FootballPlayerActivityView> {
        // No layout params are set here, so the list's layout manager supplies the row's params.
        return FootballActivitiesItemVH(
            FootballPlayerActivityView(
                context
            )
        )
    }
}
