/*
 * Adapter for a list of PlayerActivityItem rows, each built and bound through
 * FootballActivityItemFactory into a FootballPlayerActivityView.
 */
package com.dorvonor.app.ui.football.adapter

import android.content.Context
import com.dorvonor.app.ui.football.entity.PlayerActivityItem
import com.dorvonor.app.ui.football.views.FootballPlayerActivityView

internal class FootballActivitiesAdapter(context: Context) :
    BaseRecyclerAdapter<PlayerActivityItem, FootballPlayerActivityView>(
        context,
        FootballActivityItemFactory()
    )
