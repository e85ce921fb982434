/*
 * Adapter for a list of Player rows, each built and bound through FootballPlayersItemFactory into
 * a FootballPlayerView.
 */
package com.dorvonor.app.ui.football.adapter

import android.content.Context
import com.dorvonor.app.ui.football.entity.Player
import com.dorvonor.app.ui.football.views.FootballPlayerView

class FootballPlayersAdapter(context: Context) :
    BaseRecyclerAdapter<Player, FootballPlayerView>(
        context,
        FootballPlayersItemFactory()
    )
