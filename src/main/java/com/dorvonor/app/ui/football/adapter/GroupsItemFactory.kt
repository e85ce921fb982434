/*
 * Builds holders for FootballStandings groups. Each holder wraps its own GroupTournamentItemView,
 * and bind passes the whole standings object to that view's setData.
 */
package com.dorvonor.app.ui.football.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.dorvonor.app.ui.football.views.GroupTournamentItemView
import com.dorvonor.domain.model.football.FootballStandings

class GroupsItemFactory : BaseViewHolder.Factory<FootballStandings, GroupTournamentItemView> {

   inner class GroupsItemVH(infoView: GroupTournamentItemView)
        : BaseViewHolder<FootballStandings, GroupTournamentItemView>(infoView) {

        override fun bind(infoView: GroupTournamentItemView?, item: FootballStandings, position: Int) {
            // The view is null only when the adapter's safe cast of itemView fails, and then the
            // row stays empty.
            infoView?.setData(item)
        }
    }

    /**
     * Ignores viewType. Every holder gets a new full-width GroupTournamentItemView.
     */
    override fun create(
        context: Context,
        viewType: Int
    ): BaseViewHolder<FootballStandings, GroupTournamentItemView> {
        // WRAP_CONTENT height lets each group row grow to fit however many entries its view draws.
        return GroupsItemVH(
            GroupTournamentItemView(
                context
            ).apply { layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT) }
        )
    }
}
