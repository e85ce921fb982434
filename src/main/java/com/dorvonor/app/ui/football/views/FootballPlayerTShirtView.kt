/*
 * Draws a player's shirt with the number printed on it, and switches to an outlined shirt image
 * for a replacement player.
 */
package com.dorvonor.app.ui.football.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.dorvonor.app.R
import com.dorvonor.app.databinding.ViewFootballPlayerTShirtBinding

class FootballPlayerTShirtView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = ViewFootballPlayerTShirtBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    fun setData(number: Int, isReplacementPlayer: Boolean = false) {
        binding.tvPlayerNumber.text = number.toString()
        // The image only changes when the flag is true; passing false keeps whatever image is
        // already set.
        if (isReplacementPlayer) binding.ivTShirt.setImageResource(R.drawable.ic_football_player_t_shirt_stroke)
    }
}
