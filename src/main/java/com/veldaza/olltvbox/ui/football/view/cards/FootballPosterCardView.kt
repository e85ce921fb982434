/*
 * Binds a football match onto a poster card: tournament and team names, team logos, a shaded
 * background poster, a scoreboard and a live badge with a progress bar. updateUi changes views
 * only when the item is a FootballItemEntity, so any other item leaves the card as it was. The
 * scoreboard shows either the kickoff time or the score, depending on whether the broadcast has
 * started. For live matches the progress layout needs the card width, which is measured on the
 * first layout pass and then kept in cellWidth for later binds.
 */
package com.veldaza.olltvbox.ui.football.view.cards

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver

import com.veldaza.olltvbox.OllTvApplication
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.rest.entity.football.FootballItemEntity
import com.veldaza.olltvbox.ui.OllCardView
import com.veldaza.olltvbox.ui.homepage.view.MatchStatusProgressLayout
import com.veldaza.olltvbox.util.blur.BitmapUtils

import kotlinx.android.synthetic.main.football_poster_card.view.*

class FootballPosterCardView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = R.style.TvChannelCardStyle) :
OllCardView(context, attributeSet, defStyleAttr) {

    // Width of the progress layout, cached after the first measured layout. Zero means not
    // measured yet; once set, it is reused by every later loadProgress call on this card.
    private var cellWidth: Int = 0

    override fun getLayoutResId(): Int {
        return R.layout.football_poster_card
    }

    override fun getFocusedBackgroundResId(): Int {
        return R.drawable.rounded_background_default_6
    }

    override fun getDefaultBackgroundResId(): Int {
        return R.drawable.rounded_background_default_6
    }

    override fun updateUi(item: Any?) {
        if (item is FootballItemEntity) {
            tv_fb_poster_tournament_name.text = item.tournamentName
            tv_fb_poster_home_team.text = item.homeTeam
            tv_fb_poster_away_team.text = item.awayTeam
            // Clearing the image when a logo URL is null stops a reused card from showing the
            // previous match's logo.
            if (item.homeTeamLogo != null){
                OllTvApplication.PicassoHelper.loadImage(item.homeTeamLogo!!, iv_fb_poster_home_team, context)
            } else {
                iv_fb_poster_home_team.setImageDrawable(null)
            }
            if (item.awayTeamLogo != null){
                OllTvApplication.PicassoHelper.loadImage(item.awayTeamLogo!!, iv_fb_poster_away_team, context)
            } else {
                iv_fb_poster_away_team.setImageDrawable(null)
            }
            if (item.posterLarge != null){
                // The poster bitmap arrives through a callback. A null bitmap leaves the
                // background unchanged; a loaded one passes through drawShaderOnBitmap before it
                // is shown.
                OllTvApplication.PicassoHelper.loadImageWithTargetAsBitmap(item.posterLarge!!, context, object : OllTvApplication.PicassoHelper.OnBitmapLoadedFinished {
                    override fun onFinished(bitmap: Bitmap?) {
                        if (bitmap != null) {
                            iv_fb_poster_background.setImageBitmap(BitmapUtils.drawShaderOnBitmap(bitmap, context))
                        }
                    }
                })
            }

            // Before kickoff the board shows the start time, for example "20" ":" "45", together
            // with the date. Otherwise it shows the score, for example "2" "-" "1", and the date
            // is hidden.
            if (item.isTranslationNotStarted) {
                tv_fb_poster_date.visibility = View.VISIBLE
                tv_fb_poster_date.text = item.getDateText(context)
                tv_fb_poster_board_left.text = item.webStartHours
                tv_fb_poster_board_divider.text = DIVIDER_TWO_DOTS
                tv_fb_poster_board_right.text = item.webStartMinutes
            } else {
                tv_fb_poster_date.visibility = View.GONE
                tv_fb_poster_board_left.text = item.homeTeamScore
                tv_fb_poster_board_divider.text = DIVIDER_LINE
                tv_fb_poster_board_right.text = item.awayTeamScore
            }

            // The live badge and the progress layout are visible only for live broadcasts, and
            // loadProgress starts the progress only in that case.
            if (item.isTranslationLive){
                iv_fb_poster_live.visibility = View.VISIBLE
                mspl_fb_poster.visibility = View.VISIBLE
                loadProgress(mspl_fb_poster, item)
            } else {
                iv_fb_poster_live.visibility = View.GONE
                mspl_fb_poster.visibility = View.GONE
            }
        }
    }

    // Gives the progress layout the match and width, creates its timer runnable and starts it, in
    // the same order on both paths.
    private fun loadProgress(mspl: MatchStatusProgressLayout, footballMatch: FootballItemEntity) {
        if (cellWidth == 0) {
            // Width is not known yet: wait for the first layout pass to measure it
            mspl.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener removes itself first because global layout fires on every
                    // layout pass, and the setup below must run once.
                    mspl.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    // The width is read here because it is still 0 before the first layout.
                    cellWidth = mspl.width
                    mspl.setFootballMatch(footballMatch)
                    mspl.setCardWidth(cellWidth)
                    mspl.createTimerRunnable()
                    mspl.start()
                }
            })
        } else {
            mspl.setFootballMatch(footballMatch)
            mspl.setCardWidth(cellWidth)
            mspl.createTimerRunnable()
            mspl.start()
        }
    }

    companion object {
        const val DIVIDER_TWO_DOTS = ":"
        const val DIVIDER_LINE = "-"
    }
}
