/*
 * Shows a match's two lineups side by side: each side's title, emblem, formation text, goals, a
 * player list and a comma-joined line of spare players. setData fills every part from one
 * GameTeamLineup, in the same order for home and away. Emblems are loaded at the image view's
 * measured size, and the load waits for the first layout when the size is not yet known. Each call
 * attaches fresh adapters and layout managers to both lists, and the spare-player text comes from
 * generateSparePlayersText.
 */
package com.dorvonor.app.ui.football.views

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorvonor.app.common.loadFromUrl
import com.dorvonor.app.common.setVisibleOrGone
import com.dorvonor.app.databinding.ViewFootballTeamsLineupsBinding
import com.dorvonor.app.ui.football.adapter.FootballPlayersAdapter
import com.dorvonor.app.ui.football.entity.GameTeamLineup
import com.dorvonor.app.ui.football.entity.Player

class FootballTeamsLineupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated straight into this FrameLayout (attach is true), so the child views exist from
     * construction on.
     */
    private val binding = ViewFootballTeamsLineupsBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Assigned anew on every setData call; nothing else in this class reads them.
     */
    private lateinit var adapterHomePlayers: FootballPlayersAdapter
    private lateinit var adapterAwayPlayers: FootballPlayersAdapter

    fun setData(lineup: GameTeamLineup) = with(binding) {
        tvHomeTitle.text = lineup.home.teamTitle
        // The emblem needs its measured size, so wait for layout if it hasn't happened yet
        if (ViewCompat.isLaidOut(ivHomeEmblem) && !ivHomeEmblem.isLayoutRequested) {
            // Width and height are valid here because layout is done and none is pending, so the
            // image is requested at the size it will be shown.
            ivHomeEmblem.loadFromUrl(lineup.home.imgUrl, Point(ivHomeEmblem.width, ivHomeEmblem.height))
        } else {
            ivHomeEmblem.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removing the listener first makes it one-shot, so later relayouts of the
                    // emblem do not load the image again.
                    v.removeOnLayoutChangeListener(this)
                    ivHomeEmblem.loadFromUrl(lineup.home.imgUrl, Point(ivHomeEmblem.width, ivHomeEmblem.height))
                }
            })
        }
        tvHomePlayersPositionStructure.text = lineup.home.playersPositionStructure
        tvHomeGoals.text = lineup.home.goals.toString()

        tvAwayTitle.text = lineup.away.teamTitle
        if (ViewCompat.isLaidOut(ivAwayEmblem) && !ivAwayEmblem.isLayoutRequested) {
            ivAwayEmblem.loadFromUrl(lineup.away.imgUrl, Point(ivAwayEmblem.width, ivAwayEmblem.height))
        } else {
            ivAwayEmblem.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)
                    ivAwayEmblem.loadFromUrl(lineup.away.imgUrl, Point(ivAwayEmblem.width, ivAwayEmblem.height))
                }
            })
        }
        tvAwayPlayersPositionStructure.text = lineup.away.playersPositionStructure
        tvAwayGoals.text = lineup.away.goals.toString()

        // A new adapter and layout manager on every call replace whatever a previous setData
        // attached to the list.
        adapterHomePlayers = FootballPlayersAdapter(context)
        recyclerViewHomePlayers.layoutManager = LinearLayoutManager(context)
        recyclerViewHomePlayers.adapter = adapterHomePlayers
        adapterHomePlayers.replace(lineup.home.players)

        adapterAwayPlayers = FootballPlayersAdapter(context)
        recyclerViewAwayPlayers.layoutManager = LinearLayoutManager(context)
        recyclerViewAwayPlayers.adapter = adapterAwayPlayers
        adapterAwayPlayers.replace(lineup.away.players)

        // Both spare lines are made visible on every call, even when a side has no spare players
        // and its text is empty.
        tvHomeSparePlayers.setVisibleOrGone(true)
        tvAwaySparePlayers.setVisibleOrGone(true)

        tvHomeSparePlayers.text = generateSparePlayersText(lineup.home.sparePlayers)
        tvAwaySparePlayers.text = generateSparePlayersText(lineup.away.sparePlayers)
    }

    /**
     * Joins spare players as number, space and surname, each followed by ", ". For example,
     * players 7 A and 12 B build "7 A, 12 B, ", which is trimmed to "7 A, 12 B".
     */
    private fun generateSparePlayersText(sparePlayers: List<Player>) : String {
        val text = StringBuilder()
        val listBuilders = mutableListOf<StringBuilder>()
        sparePlayers.forEach {
            text.append(it.playerInfo.playerNumber.toString() + " " + it.playerInfo.surname + ", ")
            listBuilders.add(text)
        }
        var returnText = text.toString()
        // Drop the trailing ", " separator
        if (returnText.isNotEmpty()) {
            returnText = returnText.substring(0, returnText.length - 2)
        }
        return returnText
    }
}
