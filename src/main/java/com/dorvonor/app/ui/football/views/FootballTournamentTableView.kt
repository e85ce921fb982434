/*
 * Shows a championship table: a header row built by the item view's showViewAsTitle, then a list
 * of groups fed by GroupsAdapter.
 */
package com.dorvonor.app.ui.football.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorvonor.app.databinding.ViewFootballTournamentTableBinding
import com.dorvonor.app.ui.football.adapter.GroupsAdapter
import com.dorvonor.app.ui.football.entity.TournamentTable

class FootballTournamentTableView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = ViewFootballTournamentTableBinding.inflate(LayoutInflater.from(context), this, true)

    fun setData(data: TournamentTable) = with(binding) {
        tvChampionshipTitle.showViewAsTitle(data.title)
        // A fresh adapter and layout manager are attached on each setData call. When standings is
        // null, replace is skipped and the new adapter gets no data.
        val adapter = GroupsAdapter(context)
        recyclerViewGroups.layoutManager = LinearLayoutManager(context)
        recyclerViewGroups.adapter = adapter
        data.standings?.let {
            adapter.replace(it)
        }
    }
}
