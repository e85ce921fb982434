/*
 * Shows one lineup slot: the player on the pitch and, after a substitution, the player who was
 * replaced along with the minute of the change. setData first hides the substitution views, then
 * fills the main info view. The substitution views are shown again only when both a replacement
 * player and a minute exist.
 */
package com.dorvonor.app.ui.football.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.dorvonor.app.common.setVisibleOrGone
import com.dorvonor.app.databinding.ViewFootballPlayerBinding
import com.dorvonor.app.ui.football.entity.Player

class FootballPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = ViewFootballPlayerBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    fun setData(player: Player) {
        // Hiding the three substitution views first keeps them hidden for a player without a
        // substitution, even if this view earlier showed one.
        binding.ivReplacement.setVisibleOrGone(false)
        binding.tvReplacementTime.setVisibleOrGone(false)
        binding.viewReplacementPlayerInfo.setVisibleOrGone(false)
        if (player.replacementPlayer != null) {
            // The incoming player takes the main slot; the substituted one is shown below, marked as replaced
            binding.viewPlayerInfo.setData(player.replacementPlayer!!)
            // Without a minute, only the incoming player is shown. With minute 60 the time reads
            // 60" and the original player is passed with the replacement flag for the faded look.
            player.replacementMinute?.let {
                binding.ivReplacement.setVisibleOrGone(true)
                binding.tvReplacementTime.setVisibleOrGone(true)
                binding.viewReplacementPlayerInfo.setVisibleOrGone(true)
                binding.tvReplacementTime.text = "$it\""
                binding.viewReplacementPlayerInfo.setData(player.playerInfo, true)
            }
        } else {
            binding.viewPlayerInfo.setData(player.playerInfo)
        }
    }
}
