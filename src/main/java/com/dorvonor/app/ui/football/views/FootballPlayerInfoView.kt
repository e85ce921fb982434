/*
 * Renders one player's shirt number, surname and activity list, with a faded surname when the
 * player is flagged as a replacement. The number and flag go to the nested shirt view, and on each
 * call the activities are handed to a new adapter on the list.
 */
package com.dorvonor.app.ui.football.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.dorvonor.app.R
import com.dorvonor.app.common.setVisibleOrGone
import com.dorvonor.app.databinding.ViewFootballPlayerInfoBinding
import com.dorvonor.app.ui.football.adapter.FootballActivitiesAdapter
import com.dorvonor.app.ui.football.entity.PlayerInfo

class FootballPlayerInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = ViewFootballPlayerInfoBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    fun setData(player: PlayerInfo, isReplacementPlayer: Boolean = false) {
        binding.viewTShirt.setData(player.playerNumber, isReplacementPlayer)
        binding.tvSurname.text = player.surname
        // The colour is only ever set here, never reset, so a later call with false does not bring
        // back the default colour.
        if (isReplacementPlayer) binding.tvSurname.setTextColor(ContextCompat.getColor(context, R.color.white_50))

        // A new adapter is built on every call rather than reused; it is filled with the player's
        // activity items and the list is then made visible.
        val activityAdapter = FootballActivitiesAdapter(context)
        binding.recyclerViewPlayerActivities.adapter = activityAdapter
        activityAdapter.replace(player.activityItems)
        binding.recyclerViewPlayerActivities.setVisibleOrGone(true)
    }
}
