/*
 * Renders one row of a tournament table, either as a team's standings line through setData or as a
 * header through showViewAsTitle.
 */
package com.dorvonor.app.ui.football.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.dorvonor.app.R
import com.dorvonor.app.databinding.ViewFootballTournamentTableItemBinding
import com.dorvonor.domain.model.football.Table

class FootballTournamentTableItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = ViewFootballTournamentTableItemBinding.inflate(LayoutInflater.from(context), this, true)

    fun setData(table: Table, position: Int) = with(binding) {
        // An active row shows the highlight background with black position text. Otherwise
        // INVISIBLE hides the background but keeps its space in the layout, and the text turns
        // white.
        if (table.isNowActive) {
            ivPositionBg.visibility = View.VISIBLE
            tvPosition.setTextColor(ContextCompat.getColor(context, R.color.black))
        } else {
            ivPositionBg.visibility = View.INVISIBLE
            tvPosition.setTextColor(ContextCompat.getColor(context, R.color.white))
        }
        // position is zero-based, so index 0 shows as 1.
        tvPosition.text = (position + 1).toString()
        // A missing team or title leaves the cell empty instead of showing "null".
        tvTitle.text = table.team?.title?.toString() ?: ""
        tvGameCount.text = table.played.toString()
        tvWinCount.text = table.won.toString()
        tvDrawCount.text = table.drawn.toString()
        tvDefeatCount.text = table.lost.toString()
        tvPointsCount.text = table.points.toString()

    }

    /**
     * Turns the row into a header with a rounded grey background and one-letter labels in the five
     * count columns that setData fills. The position cells are left as they are.
     */
    fun showViewAsTitle(title: String?) = with(binding) {
        container.background = ContextCompat.getDrawable(context, R.drawable.bg_grey_transparent_with_round_corners)
        tvTitle.text = title ?: ""
        tvGameCount.text = "М"
        tvWinCount.text = "В"
        tvDrawCount.text = "Н"
        tvDefeatCount.text = "П"
        tvPointsCount.text = "О"
    }
}
