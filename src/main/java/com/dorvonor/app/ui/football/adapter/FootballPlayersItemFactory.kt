/*
 * Builds holders for Player rows. create wraps a new FootballPlayerView in a holder and ignores
 * viewType, and bind hands the whole Player to the view's setData.
 */
package com.dorvonor.app.ui.football.adapter

import android.content.Context
import com.dorvonor.app.ui.football.entity.Player
import com.dorvonor.app.ui.football.views.FootballPlayerView

class FootballPlayersItemFactory : BaseViewHolder.Factory<Player, FootballPlayerView> {

   inner class FootballPlayersItemVH(infoView: FootballPlayerView)
        : BaseViewHolder<Player, FootballPlayerView>(infoView) {

        override fun bind(infoView: FootballPlayerView?, item: Player, position: Int) {
            // infoView is null only when the adapter's safe cast of itemView fails, and then
            // nothing is drawn.
            infoView?.setData(item)
        }
    }

    override fun create(
        context: Context,
        viewType: Int
    ): BaseViewHolder<Player, FootballPlayerView> {
        return FootballPlayersItemVH(
            FootballPlayerView(
                context
            )
        )
    }
}
