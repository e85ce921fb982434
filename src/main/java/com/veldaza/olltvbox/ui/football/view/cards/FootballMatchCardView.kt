/*
 * Fills a football match card from a FootballItemEntity. Depending on the item's card action, it
 * shows a retry view, a loading view or the full match layout. buildUi sets the tournament, the
 * "home - away" title, the team logos and a scoreboard. Before kick-off the scoreboard shows the
 * start time with a date line; otherwise it shows the score. For live matches a progress layout is
 * started once the card's width is known. The live flag is stored by updateUi before showMainView
 * runs, so the progress layout's visibility matches the current item.
 */
package com.veldaza.olltvbox.ui.football.view.cards

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver

import com.veldaza.olltvbox.OllTvApplication
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.rest.entity.common.CardAction
import com.veldaza.olltvbox.rest.entity.football.FootballItemEntity
import com.veldaza.olltvbox.ui.OllCardView
import com.veldaza.olltvbox.ui.homepage.view.MatchStatusProgressLayout
import com.veldaza.olltvbox.ui.showall.ShowAllItem
import kotlinx.android.synthetic.main.football_match_card.view.*

class FootballMatchCardView(context: Context)
    : OllCardView(context) {

    // Kept so showMainView, which receives no item, can decide whether the progress layout is
    // visible.
    private var translationLive = false

    // Reused for every bind and emptied right after use, so titles never pile up across items.
    private val stringBuilder = StringBuilder()

    // Zero means not measured yet. Once a nonzero width is stored, later binds pass it straight to
    // the progress layout without waiting for a layout pass.
    private var cellWidth: Int = 0

    override fun updateUi(item: Any?) {
        when (item) {
            is FootballItemEntity -> {
                // This must be set before showMainView is called below, because that method reads
                // it.
                translationLive = item.isTranslationLive
                when (item.cardAction) {
                    CardAction.Type.RELOAD -> showRetryView()
                    CardAction.Type.LOADING -> showLoadingView(R.layout.card_item_loading)
                    else -> {
                        showMainView()
                        buildUi(item)
                    }
                }
            }
            is ShowAllItem -> showAllView()
        }
    }

    override fun getLayoutResId(): Int = R.layout.football_match_card

    private fun buildUi(item: FootballItemEntity) {
        tv_football_tournament_name.text = item.tournamentName

        // The progress layout gets the item before its visibility is decided further down.
        mspl_football.setFootballMatch(item)

        // For example, home "Dynamo" and away "Shakhtar" give "Dynamo - Shakhtar".
        stringBuilder.append(item.homeTeam).append(" - ").append(item.awayTeam)
        tv_football_title.text = stringBuilder.toString()
        stringBuilder.setLength(0)

        tv_football_subtitle.text = item.webStartFull

        // A missing logo clears the image instead of keeping an earlier one.
        if (item.homeTeamLogo != null) {
            OllTvApplication.PicassoHelper.loadImage(item.homeTeamLogo!!, iv_football_home_team, context)
        } else {
            iv_football_home_team.setImageDrawable(null)
        }

        if (item.awayTeamLogo != null) {
            OllTvApplication.PicassoHelper.loadImage(item.awayTeamLogo!!, iv_football_away_team, context)
        } else {
            iv_football_away_team.setImageDrawable(null)
        }

        // Before kick-off, start hours "19" and minutes "30" show as "19:30" at 28sp with the date
        // visible. After that, scores "2" and "1" show as "2-1" at 42sp and the date is hidden.
        if (item.isTranslationNotStarted) {
            tv_football_date.visibility = View.VISIBLE
            tv_football_date.text = item.getDateText(context)

            tv_football_board_left.text = item.webStartHours
            tv_football_board_divider.text = DIVIDER_TWO_DOTS
            tv_football_board_right.text = item.webStartMinutes
            tv_football_board_left.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28f)
            tv_football_board_divider.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28f)
            tv_football_board_right.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28f)
        } else {
            tv_football_date.visibility = View.GONE

            tv_football_board_left.text = item.homeTeamScore
            tv_football_board_divider.text = DIVIDER_LINE
            tv_football_board_right.text = item.awayTeamScore
            tv_football_board_left.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42f)
            tv_football_board_divider.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42f)
            tv_football_board_right.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42f)
        }

        // Only live matches show the live icon and start the progress timer.
        if (item.isTranslationLive) {
            iv_football_live.visibility = View.VISIBLE
            mspl_football.visibility = View.VISIBLE
            loadProgress(mspl_football)
        } else {
            iv_football_live.visibility = View.GONE
            mspl_football.visibility = View.GONE
        }
    }

    override fun updateCardTextColors(focused: Boolean) {
        if (focused) {
            val normalTextColor = titleTextColor ?: return

            tv_football_tournament_name.setTextColor(normalTextColor)
            tv_football_title.setTextColor(normalTextColor)
            tv_football_subtitle.setTextColor(normalTextColor)
        } else {
            val titleTextColor = titleTextColor ?: return
            val subTitleTextColor = subtitleTextColor ?: return
            tv_football_tournament_name.setTextColor(titleTextColor)
            tv_football_title.setTextColor(titleTextColor)
            tv_football_subtitle.setTextColor(subTitleTextColor)
        }
    }

    override fun hideMainView() {
        group_football.visibility = View.GONE
        // The progress layout is hidden along with the group. showMainView restores it only when
        // the stored live flag is set.
        mspl_football.visibility = View.GONE
    }

    override fun showMainView() {
        super.showMainView()
        group_football.visibility = View.VISIBLE
        mspl_football.visibility = if (translationLive) View.VISIBLE else View.GONE
    }

    // Gives the progress layout the card width, then builds its timer runnable and starts it. The
    // order is the same on both paths.
    private fun loadProgress(progress: MatchStatusProgressLayout) {
        if (cellWidth == 0) {
            // Width is unknown until the first layout pass, so measure it once then start
            progress.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener removes itself, so later layout passes don't restart the timer.
                    // If the measured width is still zero, the next bind waits for layout again.
                    progress.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    cellWidth = progress.width
                    progress.setCardWidth(cellWidth)
                    progress.createTimerRunnable()
                    progress.start()
                }
            })
        } else {
            progress.setCardWidth(cellWidth)
            progress.createTimerRunnable()
            progress.start()
        }
    }

    companion object {
        /**
         * Scoreboard divider for played or live matches, placed between the two scores.
         */
        const val DIVIDER_LINE = "-"
        /**
         * Scoreboard divider placed between the start hours and minutes.
         */
        const val DIVIDER_TWO_DOTS = ":"
    }
}
