/*
 * Displays the home and away goal counts of a football match. The penalty and previous-goal fields
 * in the layout are hidden on every call.
 */
package com.dorvonor.app.ui.football.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.dorvonor.app.common.setVisibleOrGone
import com.dorvonor.app.databinding.ViewFootballScoreBinding
import com.dorvonor.domain.model.football.FootballMatch

class FootballScoreView : FrameLayout {

    private val binding = ViewFootballScoreBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    fun setScore(item: FootballMatch) {
        // Safe calls turn a missing teams, side or score into the text "null", because toString on
        // a null value in Kotlin returns that string.
        binding.tvHomeGoals.text = item.teams?.home?.score.toString()
        binding.tvAwayGoals.text = item.teams?.away?.score.toString()
        // This method never shows these five penalty and previous-goal fields, whatever the match
        // holds.
        binding.tvAwayGoalsPenalties.setVisibleOrGone(false)
        binding.tvHomeGoalsPenalties.setVisibleOrGone(false)
        binding.tvGoalsPenalties.setVisibleOrGone(false)
        binding.tvAwayGoalsPrevious.setVisibleOrGone(false)
        binding.tvHomeGoalsPrevious.setVisibleOrGone(false)
    }
}
