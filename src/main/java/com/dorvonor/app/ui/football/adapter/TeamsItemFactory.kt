/*
 * Builds holders for Table rows. Each holder wraps its own FootballTournamentTableItemView, and
 * bind passes both the row and its adapter position to the view.
 */
package com.dorvonor.app.ui.football.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.dorvonor.app.ui.football.views.FootballTournamentTableItemView
import com.dorvonor.domain.model.football.Table

class TeamsItemFactory : BaseViewHolder.Factory<Table, FootballTournamentTableItemView> {

   inner class TeamsItemVH(infoViewTable: FootballTournamentTableItemView)
        : BaseViewHolder<Table, FootballTournamentTableItemView>(infoViewTable) {

        override fun bind(infoViewTable: FootballTournamentTableItemView?, item: Table, position: Int) {
            // The position goes to setData along with the row, so the first row receives 0. A null
            // view, which happens only when the adapter's cast fails, draws nothing.
            infoViewTable?.setData(item, position)
        }
    }

    /**
     * Ignores viewType. Every holder gets a new full-width FootballTournamentTableItemView.
     */
    override fun create(
        context: Context,
        viewType: Int
    ): BaseViewHolder<Table, FootballTournamentTableItemView> {
        return TeamsItemVH(
            FootballTournamentTableItemView(
                context
            ).apply { layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT) }
        )
    }
}
