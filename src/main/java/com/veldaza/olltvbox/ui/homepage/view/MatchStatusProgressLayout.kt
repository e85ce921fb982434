package com.veldaza.olltvbox.ui.homepage.view

import android.content.Context
import android.os.Handler
import androidx.core.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.rest.entity.football.FootballItemEntity
import kotlinx.android.synthetic.main.custom_progress.view.*

class MatchStatusProgressLayout : RelativeLayout {
    // Must be set through setFootballMatch before the timer first runs, because the runnable reads
    // it with !! and throws while it is null.
    private var footballMatch: FootballItemEntity? = null
    private val timerHandler = Handler()
    private var timerRunnable: Runnable? = null
    private var matchPassedTimeMinutes = 0
    private var matchPassedTimeSeconds = 0
    // Basis for every width here, read through dpW; until setCardWidth is called it stays 0, and
    // so do the computed bar widths.
    private var cardWidth = 0
    private var totalTimeOnPause = 0
    private var state = ProgressBarState.LIVE
    private val progressColor = ContextCompat.getColor(context, R.color.football_progress)

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    /**
     * Changes the width of the progress bar
     * @param currentWidth calculated width of the bar that we should set now
     */
    private fun changeProgressWidth(currentWidth: Int) {
        val currentMatch = footballMatch!!
        log("match id = $currentMatch.id, current width = $currentWidth")
        val layoutParams = progress_view.layoutParams
        layoutParams.width = currentWidth
        progress_view.layoutParams = layoutParams

        /*we are waiting for the progress bar to change its size, then we will adjust the location of the minute label*/
        current_minute.post {
            val paddingOutsideScrollableView = resources.getDimension(
                R.dimen.progress_text_margins_vf_end
            ).toInt()
            val textWidth = current_minute.width / 2
            val paddingFromDp = paddingOutsideScrollableView + textWidth
            val params = current_minute.layoutParams as LayoutParams
            when {
                // Checked before the left case, so on a card too narrow to satisfy neither, the
                // right pin wins.
                currentWidth >= dpW - paddingFromDp -> {
                    /* set margin on the right */
                    params.setMargins(
                        0, params.topMargin,
                        paddingOutsideScrollableView,
                        params.bottomMargin
                    )
                    params.addRule(ALIGN_PARENT_RIGHT)
                    // A rule value of 0 removes that rule, so only one side stays aligned.
                    params.addRule(ALIGN_PARENT_LEFT, 0)
                    log("match id = $currentMatch.id, right margin = $paddingOutsideScrollableView")
                }
                currentWidth <= paddingFromDp -> {
                    /* set margin on the left */
                    params.setMargins(
                        paddingOutsideScrollableView,
                        params.topMargin,
                        0,
                        params.bottomMargin
                    )
                    params.addRule(ALIGN_PARENT_LEFT)
                    params.addRule(ALIGN_PARENT_RIGHT, 0)
                    log("match id = $currentMatch.id, left margin = $paddingOutsideScrollableView")
                }
                else -> {
                    /* reset margins */
                    params.addRule(ALIGN_PARENT_LEFT, 0)
                    params.addRule(ALIGN_PARENT_RIGHT, 0)
                    // Half the label width left of the bar end. Example: bar 200, label 60 wide
                    // gives a margin of 170.
                    val leftTailMargin = currentWidth - textWidth
                    params.setMargins(
                        leftTailMargin, params.topMargin, 0, params.bottomMargin
                    )
                    log("match id = $currentMatch.id, left tail margin = $leftTailMargin")

                }
            }
            current_minute.visibility =
                View.VISIBLE
            current_minute.layoutParams = params
        }
    }

    /**
     * Calculates the maximum width of the progress bar: the card width minus the progress bar offset.
     */
    private fun getMaxProgressBarLength(): Int {
        val prematchLayoutWidth = resources.getDimension(R.dimen.progress_bar_offset_vf)
        return (dpW - prematchLayoutWidth).toInt()
    }

    /**
     * Calculates the width of the progress bar based on the complete length of the match.
     * @param currentMinute real time of the match
     * @return calculated width of the bar that we should set
     */
    private fun calculateCurrentWidth(currentMinute: Int): Int {
        // Two linear segments that meet at half the card at minute 45. Example with dpW 400 and
        // max length 360: minute 30 gives 400*30/90 = 133, minute 60 gives 200 + 160*15/45 = 253,
        // and minute 90 gives 360. Integer division truncates.
        val width: Int
        width = when {
            currentMinute <= 45 -> {
                dpW * currentMinute / 90
            }

            46 <= currentMinute && 90 >= currentMinute -> {
                val halfScreenWidth = dpW / 2
                halfScreenWidth + (getMaxProgressBarLength() - halfScreenWidth) *
                        (currentMinute - 45) / 45
            }

            else -> 0
        }

        /* after the 90th minute the bar stays at its maximum width */
        if (currentMinute > 90) {
            // The else branch is reached only above minute 90, and its 0 is replaced here by the
            // maximum.
            return getMaxProgressBarLength()
        }
        return width
    }

    /**
     * Inflates the progress bar layout into this view
     */
    private fun init() {
        log("initialization of progress bar")
        inflate(context, R.layout.custom_progress, this)
    }

    /**
     * Sets a reference to a data object
     * @param match is a data object
     */
    fun setFootballMatch(match: FootballItemEntity) {
        footballMatch = match
    }

    fun setCardWidth(width: Int) {
        cardWidth = width
    }

    private val dpW: Int
        get() = cardWidth

    /**
     * Responsible for initializing the work of calculating and changing the progress bar width
     * as well as changing the color scheme. This timer runs and watches the match at the same time.
     */
    fun start() {
        // createTimerRunnable must be called first so there is a runnable to post.
        log("start progress bar")
        /*drop any pending run before posting the timer again*/
        timerHandler.removeCallbacks(timerRunnable)
        timerHandler.post(timerRunnable)
    }

    /**
     * Clean handler
     */
    fun clean() {
        // Only cancels pending runs; a later start() posts the same runnable again.
        timerHandler.removeCallbacks(timerRunnable)
    }

    /**
     * Customizes the colors of progress bar elements
     */
    fun setInProgressColors() {
        progress_view.setBackgroundColor(progressColor)
        progress_view_left_part.setBackgroundColor(progressColor)
        current_minute.setTextColor(progressColor)
    }

    /**
     * Logging utility impl, use this instead of {@link System.out#println(String)} or {@link Log}
     * @param msg log data
     */
    fun log(msg: String) {
        if (DEBUG) println(msg)
    }

    fun setState(state: ProgressBarState) {
        this.state = state
    }

    // Builds the runnable only once. Later calls just cancel its pending post and keep the same
    // instance, which reads footballMatch again on every run.
    fun createTimerRunnable() {
        if (timerRunnable != null) {
            timerHandler.removeCallbacks(timerRunnable)
            return
        }

        timerRunnable = object : Runnable {
            override fun run() {
                val currentMatch = footballMatch!!
                log("timer runnable is started for match id = $currentMatch.id")
                // while the broadcast is not live, check again after DELAY_MILLIS milliseconds
                if (!currentMatch.isTranslationLive) {
                    // Keeps polling without touching the views until the broadcast is live.
                    timerHandler.postDelayed(this, DELAY_MILLIS.toLong())
                    return
                }

                matchPassedTimeSeconds = FootballUtils.getMatchPassedTimeSeconds(
                    context, currentMatch
                )
                // Under one minute shows minute 1 rather than 0; otherwise whole minutes,
                // truncated (125 s gives 2).
                matchPassedTimeMinutes = if (matchPassedTimeSeconds < 60)
                    1 else matchPassedTimeSeconds / 60

                log(
                    "match id = $currentMatch.id, $currentMatch.homeTeam"
                )

                val statusId = currentMatch.statusId

                // A status that matches none of these branches leaves the views as they are, but
                // polling still continues.
                if (statusId == FootballStatus.FirstHalf.id() ||
                    statusId == FootballStatus.SecondHalf.id() ||
                    statusId == FootballStatus.FirstExtraTime.id() ||
                    statusId == FootballStatus.SecondExtraTime.id()
                ) {
                    setInProgressColors()
                    current_minute.text = FootballUtils.getMatchTime(
                        matchPassedTimeMinutes.toLong(), context
                    )
                    changeProgressWidth(calculateCurrentWidth(matchPassedTimeMinutes))
                    progress_view_left_part.visibility = View.VISIBLE
                }

                if (statusId == FootballStatus.Halftime.id()) {
                    setInProgressColors()
                    current_minute.text = context.getString(R.string.halftime)
                    // Half the card, the same width calculateCurrentWidth gives at minute 45.
                    val finBarWidth = dpW / 2
                    changeProgressWidth(finBarWidth)
                    progress_view_left_part.visibility = View.VISIBLE
                }

                // awaiting extra time or penalties, or extra time break: bar is set to maximum size
                if (statusId == FootballStatus.AwaitingExtraTime.id() ||
                    statusId == FootballStatus.AwaitingPenalties.id() ||
                    statusId == FootballStatus.ExtraTimeHalftime.id()
                ) {
                    setInProgressColors()
                    current_minute.text = context.getString(R.string.extra_time_halftime)
                    changeProgressWidth(getMaxProgressBarLength())
                    progress_view_left_part.visibility = View.VISIBLE
                }

                // match in penalty state
                if (statusId == FootballStatus.Penalties.id()) {
                    setInProgressColors()
                    current_minute.text = context.getString(R.string.progress_tex_status_penalties)
                    changeProgressWidth(getMaxProgressBarLength())
                    progress_view_left_part.visibility = View.VISIBLE
                }

                // match ended, stop timer
                if (statusId != FootballStatus.Ended.id()) {
                    timerHandler.postDelayed(this, DELAY_MILLIS.toLong())
                }
            }
        }
    }

    companion object {
        private val TAG: String = MatchStatusProgressLayout::class.java.simpleName
        const val DELAY_MILLIS = 1000
        const val DEBUG = false
    }

    enum class ProgressBarState {
        ON_PAUSE, RESUMED_FROM_PAUSE, LIVE
    }
}
