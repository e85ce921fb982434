/*
 * Shows the player's title either as plain text or as a football match line with two team names,
 * logos and scores. Both initTitle overloads first switch the football-only views on or off
 * through setFootballItemsVisibility, then fill the text. The plain-text overload sets only the
 * main title, so the hidden football views keep whatever values they held before.
 */
package com.dorvonor.player.view.control.buttons.view.presentation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.dorvonor.player.R
import com.dorvonor.player.common.loadFromUrl
import com.dorvonor.player.common.visibility
import com.dorvonor.player.databinding.TitleViewBinding
import com.dorvonor.player.player.model.FootballTitle

class TitleView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr), ButtonsViewContract.ButtonsView {
    private val binding = TitleViewBinding.inflate(LayoutInflater.from(context), this, true)
    private val title
        get() = binding.playerTitle
    private val titleSecond
        get() = binding.playerTitleSecond
    private val footballIconTeamHome
        get() = binding.playerFootballTeamIconHome
    private val footballIconTeamScoreHome
        get() = binding.playerFootballTeamScoreHome
    private val footballTeamScoreDivider
        get() = binding.playerFootballTeamScoreDivider
    private val footballIconTeamAway
        get() = binding.playerFootballTeamIconAway
    private val footballIconTeamScoreAway
        get() = binding.playerFootballTeamScoreAway

    /**
     * Applies one flag to all six football-only views; the main title stays visible in both modes.
     */
    private fun setFootballItemsVisibility(visibility: Boolean) {
        titleSecond.visibility(visibility)
        footballTeamScoreDivider.visibility(visibility)
        footballIconTeamHome.visibility(visibility)
        footballIconTeamScoreHome.visibility(visibility)
        footballIconTeamAway.visibility(visibility)
        footballIconTeamScoreAway.visibility(visibility)
    }

    /**
     * The home team name goes into the main title and the away name into the second line. Each
     * logo URL is loaded together with R.drawable.ic_football_shield, and the scores are shown
     * with toString.
     */
    private fun loadFootballTitle(footballTitle: FootballTitle) {
        title.text = footballTitle.homeName
        footballIconTeamHome.loadFromUrl(footballTitle.homeLogo, R.drawable.ic_football_shield)
        footballIconTeamScoreHome.text = footballTitle.homeScore.toString()
        titleSecond.text = footballTitle.awayName
        footballIconTeamAway.loadFromUrl(footballTitle.awayLogo, R.drawable.ic_football_shield)
        footballIconTeamScoreAway.text = footballTitle.awayScore.toString()
    }

    /**
     * Plain titles hide the football views before setting the text.
     */
    fun initTitle(text: String) {
        setFootballItemsVisibility(false)
        title.text = text
    }

    /**
     * Football titles show the football views, then fill names, logos and scores.
     */
    fun initTitle(footballTitle: FootballTitle) {
        setFootballItemsVisibility(true)
        loadFootballTitle(footballTitle = footballTitle)
    }

    /**
     * The shorter constructors pass a null attribute set and a default style of 0.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
}
