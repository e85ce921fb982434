/*
 * Renders one football standings group: the layout is inflated into this FrameLayout once, and
 * setData writes the group title and fills a vertical team list from the group's table through a
 * new TeamsAdapter.
 */
package com.dorvonor.app.ui.football.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.dorvonor.app.databinding.ViewFootballTournamentGroupItemBinding
import com.dorvonor.app.ui.football.adapter.TeamsAdapter
import com.dorvonor.domain.model.football.FootballStandings

class GroupTournamentItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * attachToRoot is true, so the inflated layout becomes this view's only child when the view is
     * constructed.
     */
    private val binding = ViewFootballTournamentGroupItemBinding.inflate(LayoutInflater.from(context), this, true)

    fun setData(item: FootballStandings) {
        binding.tvGroupTitle.text = item.group
        // Each setData call builds a new adapter and layout manager, replacing any list shown by
        // an earlier call.
        val teamsAdapter = TeamsAdapter(context)

        binding.recyclerViewTeams.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = teamsAdapter
        }

        // A null table leaves the new adapter empty.
        item.table?.let { teams ->
            teamsAdapter.replace(teams)
        }
    }
}
