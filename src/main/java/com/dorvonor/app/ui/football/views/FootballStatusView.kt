/*
 * Shows a match status badge whose label and icon depend on the chosen FootballStatusViewTypes
 * value. SOON hides the whole view. LIVE and REVIEW make it visible again and set their own string
 * and image, so the badge can be switched between states any number of times.
 */
package com.dorvonor.app.ui.football.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.dorvonor.app.R
import com.dorvonor.app.common.setVisibleOrGone
import com.dorvonor.app.databinding.ViewFootballStatusBinding

class FootballStatusView : FrameLayout {

    private val binding = ViewFootballStatusBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    fun setType(viewTypes: FootballStatusViewTypes) {
        when (viewTypes) {
            // For SOON the label and icon are left unchanged; they are only overwritten when LIVE
            // or REVIEW is set.
            FootballStatusViewTypes.SOON -> this.setVisibleOrGone(false)
            FootballStatusViewTypes.LIVE -> {
                this.setVisibleOrGone(true)
                binding.tvStatusText.setText(R.string.football_status_live)
                binding.ivStatus.setImageResource(R.drawable.ic_football_live_button)
            }
            FootballStatusViewTypes.REVIEW -> {
                this.setVisibleOrGone(true)
                binding.tvStatusText.setText(R.string.football_status_review)
                binding.ivStatus.setImageResource(R.drawable.ic_play_button)
            }
        }
    }
}
