/*
 * Adapter for a list of FootballStandings groups, each shown in a GroupTournamentItemView made by
 * GroupsItemFactory.
 */
package com.dorvonor.app.ui.football.adapter

import android.content.Context
import com.dorvonor.app.ui.football.views.GroupTournamentItemView
import com.dorvonor.domain.model.football.FootballStandings

internal class GroupsAdapter(context: Context) :
    BaseRecyclerAdapter<FootballStandings, GroupTournamentItemView>(
        context,
        GroupsItemFactory()
    )
