/*
 * Adapter for tournament table rows, each shown in a FootballTournamentTableItemView made by
 * TeamsItemFactory.
 */
package com.dorvonor.app.ui.football.adapter

import android.content.Context
import com.dorvonor.app.ui.football.views.FootballTournamentTableItemView
import com.dorvonor.domain.model.football.Table

internal class TeamsAdapter(context: Context) :
    BaseRecyclerAdapter<Table, FootballTournamentTableItemView>(
        context,
        TeamsItemFactory()
    )
