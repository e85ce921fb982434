/*
 * Shows football match playback and, while the match has neither gone live nor started, overlays a
 * pre-match stub with tournament and team details, a darkened poster and a countdown to kickoff.
 * onCreate reads the FootballPlayerModel from the intent extras and decides whether to call
 * showStub. showStub inflates the stub, binds the countdown views, fills them through updateUi and
 * loadPoster, then starts the timer. The timer is a Runnable that reposts itself on a Handler
 * after each tick, and hideStub and onDestroy clear that Handler's queue. The lateinit views are
 * assigned only in showStub, so the runnable and the setters that touch them must not run before
 * it.
 */
package com.veldaza.olltvbox.player

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.veldaza.olltvbox.DetailedDate
import com.veldaza.olltvbox.OllTvApplication
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.rest.entity.football.FootballItemEntity
import com.veldaza.olltvbox.ui.homepage.view.FootballUtils
import com.veldaza.olltvbox.util.DateUtils
import com.veldaza.olltvbox.util.setVisibleOrGone
import com.veldaza.olltvbox.util.blur.BitmapUtils
import java.text.ParseException
import java.util.Date

class FootballPlaybackActivity : PlaybackActivity() {

    /**
     * Created without a Looper, so it posts to the thread that constructs the activity, which lets
     * the runnable touch views directly.
     */
    private var timerHandler = Handler()
    /**
     * Counts ticks after kickoff; its parity picks the digit colour, so the clock alternates
     * between two colours.
     */
    private var count = 0

    private lateinit var footballPlayerModel: FootballPlayerModel

    private lateinit var timerHoursContainer: ViewGroup
    private lateinit var timerDaysContainer: ViewGroup
    private lateinit var tvDaysBeforeMatchStart: TextView
    private lateinit var tvMatchStartDate: TextView
    private lateinit var tvMatchStartsHours: TextView
    private lateinit var tvMatchStartsMinutes: TextView
    private lateinit var tvMatchStartsSeconds: TextView
    private lateinit var tvMatchTwoDotsLeft: TextView
    private lateinit var tvMatchTwoDotsRight: TextView

    companion object {
        private val TAG = FootballPlaybackActivity::class.java.simpleName

        /**
         * Period of the colour alternation once the countdown has reached zero.
         */
        private const val COLOR_CHANGE_INTERVAL = 2000L
        /**
         * Refresh period of the countdown, half a second so each displayed second is at most 500
         * ms late.
         */
        private const val ELAPSED_TIME_UPDATE_INTERVAL = 500L
        private const val ZERO = "00"
        /**
         * Threshold in hours between the days-and-date view and the HH:MM:SS view.
         */
        private const val MAX_HOURS = 24L
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra makes this non-null cast throw, so the activity needs the model in its
        // intent.
        footballPlayerModel = (intent.getParcelableExtra("extras")) as FootballPlayerModel

        footballPlayerModel.parentVideo?.let {
            // The stub appears only for a not-live, not-started match; a null parentVideo skips it
            // entirely.
            if (!it.isTranslationLive && it.isTranslationNotStarted) {
                showStub()
            }
        }
    }

    override fun onDestroy() {
        stopTimer()
        super.onDestroy()
    }

    override fun hideStub() {
        findViewById<FrameLayout>(R.id.stub_layout).apply {
            visibility = View.GONE
        }
        stopTimer()
    }

    override fun showStub() {
        // The parent is passed only for layout params; attachToRoot is false because the view is
        // added to stub_layout below.
        val layoutInflater = layoutInflater.inflate(R.layout.football_match_not_started, findViewById(android.R.id.content), false)
        findViewById<FrameLayout>(R.id.stub_layout).apply {
            visibility = View.VISIBLE
        }
        findViewById<FrameLayout>(R.id.stub_layout).addView(layoutInflater)

        val item = footballPlayerModel.parentVideo

        timerHoursContainer = layoutInflater.findViewById(R.id.match_card_match_start_hours_container)
        timerDaysContainer = layoutInflater.findViewById(R.id.match_card_match_start_days_container)

        tvDaysBeforeMatchStart = layoutInflater.findViewById(R.id.match_card_days_before_start)
        tvMatchStartDate = layoutInflater.findViewById(R.id.match_card_match_start_date)
        tvMatchStartsHours = layoutInflater.findViewById(R.id.match_start_hours)
        tvMatchStartsMinutes = layoutInflater.findViewById(R.id.match_start_minutes)
        tvMatchStartsSeconds = layoutInflater.findViewById(R.id.match_start_seconds)
        tvMatchTwoDotsLeft = layoutInflater.findViewById(R.id.match_start_two_dots_left)
        tvMatchTwoDotsRight = layoutInflater.findViewById(R.id.match_start_two_dots_right)

        updateUi(item)

        loadPoster(item?.tournamentPlayerImage)

        startTimer()
    }

    private fun startTimer() {
        // Clearing first keeps a single chain of ticks even if showStub runs more than once.
        timerHandler.removeCallbacksAndMessages(null)
        timerHandler.post(timerRunnable)
    }

    private fun stopTimer() {
        // A null token removes every pending callback and message on this Handler, which ends the
        // tick chain.
        timerHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Each tick recomputes the time left from the match start and a time offset read from
     * preferences, then picks a view: zero clock, live, days or hours.
     */
    private val timerRunnable = object : Runnable {
        override fun run() {
            try {
                var detailedDate = DetailedDate()
                val footballItemEntity = footballPlayerModel.parentVideo
                val preferences = getSharedPreferences("OLL.TV.PREFS.FILE", Context.MODE_PRIVATE)
                val timeDiff = FootballUtils.getTimeDiff(preferences)
                val date = footballItemEntity?.webStartAsDate
                // With no start date diff stays 0, so the zero-clock branch below runs and the
                // clock blinks 00:00:00.
                var diff = 0L
                if (date != null) {
                    diff = DateUtils.getTimeDiff(date, timeDiff)
                    detailedDate = DateUtils.getElapsedTimeWithDiff(date, diff)
                }
                // already after match start
                if (diff <= 0) {
                    setStartInHoursVisible(true)
                    setTimerHours(ZERO)
                    setTimerMinutes(ZERO)
                    setTimerSeconds(ZERO)
                    // For example, count 0 uses the halftime colour, count 1 the match-card
                    // colour, then repeats every 2000 ms.
                    if (count % 2 == 0) {
                        setTimerColor(resources.getColor(R.color.progress_text_halftime_color))
                    } else {
                        setTimerColor(resources.getColor(R.color.match_card_match_starts_tc))
                    }

                    // Removing before reposting keeps exactly one pending tick.
                    timerHandler.removeCallbacksAndMessages(null)
                    timerHandler.postDelayed(this, COLOR_CHANGE_INTERVAL)
                    count++
                    return
                }
                // live match
                if (footballPlayerModel.isCurrentVideoLive) {
                    setStartInHoursVisible(false)
                    setStartInDaysVisible(false)
                } else {
                    // hours before match start more than 24 and before match start
                    if (detailedDate.hours >= MAX_HOURS && date != null) {
                        setStartInDaysVisible(true)
                        setMatchCardDaysBeforeStart(FootballUtils.getDaysForMatchCard(detailedDate.days, resources))
                        setMatchCardMatchStartDate(DateUtils.convertDate(this@FootballPlaybackActivity, date, Date(), false))

                        timerHandler.removeCallbacksAndMessages(null)
                        timerHandler.postDelayed(this, ELAPSED_TIME_UPDATE_INTERVAL)
                    // hours before match start less than 24 and before match start
                    } else {
                        setStartInHoursVisible(true)
                        setTimerHours(DateUtils.addZeroToTime(detailedDate.hours))
                        setTimerMinutes(DateUtils.addZeroToTime(detailedDate.minutes))
                        setTimerSeconds(DateUtils.addZeroToTime(detailedDate.seconds))

                        timerHandler.removeCallbacksAndMessages(null)
                        timerHandler.postDelayed(this, ELAPSED_TIME_UPDATE_INTERVAL)
                    }
                }
            } catch (exception: ParseException) {
                Log.e(TAG, "run: Can't parse date", exception)
            }
        }
    }

    /**
     * A null URL leaves the poster unchanged; otherwise the loaded bitmap goes through
     * BitmapUtils.drawShaderOnBitmap with a 65-percent transparent black colour before it is set.
     */
    fun loadPoster(imgUrl: String?) {
        imgUrl?.let {
            OllTvApplication.PicassoHelper.loadImageWithTargetAsBitmap(it, this, object : OllTvApplication.PicassoHelper.OnBitmapLoadedFinished {
                override fun onFinished(bitmap: Bitmap?) {
                    // A null bitmap from the loader is ignored, keeping whatever the poster view
                    // already shows.
                    bitmap?.let { bitmap ->

                        val blurredBitmap = BitmapUtils.drawShaderOnBitmap(bitmap, this@FootballPlaybackActivity, R.color.transparent_black_65)
                        findViewById<ImageView>(R.id.poster).setImageBitmap(blurredBitmap)
                    }
                }

            })
        }
    }

    /**
     * Requires showStub to have bound timerHoursContainer, or the lateinit access throws.
     */
    fun setStartInHoursVisible(visible: Boolean) {
        timerHoursContainer.setVisibleOrGone(visible)
    }

    fun setStartInDaysVisible(visible: Boolean) {
        timerDaysContainer.setVisibleOrGone(visible)
    }


    fun setMatchCardDaysBeforeStart(days: String?) {
        tvDaysBeforeMatchStart.text = days
    }

    fun setMatchCardMatchStartDate(date: String?) {
        tvMatchStartDate.text = date
    }

    fun setTimerHours(hours: String?) {
        tvMatchStartsHours.text = hours
    }

    fun setTimerMinutes(minutes: String?) {
        tvMatchStartsMinutes.text = minutes
    }

    fun setTimerSeconds(seconds: String?) {
        tvMatchStartsSeconds.text = seconds
    }

    /**
     * Colours the colon separators along with the digits so the whole clock changes colour
     * together.
     */
    fun setTimerColor(color: Int) {
        tvMatchStartsHours.setTextColor(color)
        tvMatchTwoDotsLeft.setTextColor(color)
        tvMatchStartsMinutes.setTextColor(color)
        tvMatchTwoDotsRight.setTextColor(color)
        tvMatchStartsSeconds.setTextColor(color)
    }

    /**
     * Accepts any value, but only a FootballItemEntity fills the views; null or another type
     * leaves them untouched.
     */
    fun updateUi(item: Any?) {
        if (item is FootballItemEntity) {
            findViewById<TextView>(R.id.tv_fb_poster_tournament_name).text = item.tournamentName
            findViewById<TextView>(R.id.tv_fb_poster_home_team).text = item.homeTeam
            findViewById<TextView>(R.id.tv_fb_poster_away_team).text = item.awayTeam
            item.homeTeamLogo?.let {
                findViewById<ImageView>(R.id.iv_fb_poster_home_team).run {
                    OllTvApplication.PicassoHelper.loadImage(it, this, this@FootballPlaybackActivity)
                }
            }
            item.awayTeamLogo?.let {
                findViewById<ImageView>(R.id.iv_fb_poster_away_team).run {
                    OllTvApplication.PicassoHelper.loadImage(it, this, this@FootballPlaybackActivity)
                }
            }
            // Before the match the board shows the start time as hours:minutes; otherwise it shows
            // the score as home-away.
            if (item.isTranslationNotStarted) {
                findViewById<TextView>(R.id.tv_fb_poster_board_left).text = item.webStartHours
                findViewById<TextView>(R.id.tv_fb_poster_board_divider).text = ":"
                findViewById<TextView>(R.id.tv_fb_poster_board_right).text = item.webStartMinutes
            } else {
                findViewById<TextView>(R.id.tv_fb_poster_board_left).text = item.homeTeamScore
                findViewById<TextView>(R.id.tv_fb_poster_board_divider).text = "-"
                findViewById<TextView>(R.id.tv_fb_poster_board_right).text = item.awayTeamScore
            }
        }
    }
}
