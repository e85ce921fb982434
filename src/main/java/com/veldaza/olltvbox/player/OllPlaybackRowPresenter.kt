/*
 * Shows the player's control row as a Leanback row and keeps it in step with playback. The
 * constructor wraps the adapter's existing callback, so every event reaches the previous callback
 * first and then updates the progress bar, the time labels and the controllers here. buildControls
 * takes a PlayerModel and sets the title, subtitle and marker. It shows or hides the progress bar,
 * then reuses or replaces the primary and secondary bar controllers by comparing model tags. For
 * live content, a manual pause starts a one-second counter on the back-to-live button, and a
 * manual play after more than 600 ticks pauses playback and shows an error. View fields are filled
 * only by createRowViewHolder, so building before that skips the views and initializeRowViewHolder
 * builds again later.
 */
package com.veldaza.olltvbox.player

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import androidx.leanback.media.PlayerAdapter
import androidx.leanback.widget.PlaybackRowPresenter
import androidx.leanback.widget.PlaybackSeekUi
import androidx.leanback.widget.RowPresenter
import androidx.core.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.error.ErrorFragment
import com.veldaza.olltvbox.player.controllers.AbsPlayerControlBarController
import com.veldaza.olltvbox.player.controllers.primary.PrimaryPCBC
import com.veldaza.olltvbox.player.controllers.primary.TvPrimaryPCBC
import com.veldaza.olltvbox.player.controllers.secondary.FootballSecondaryPCBC
import com.veldaza.olltvbox.player.controllers.secondary.RadioSecondaryPCBC
import com.veldaza.olltvbox.player.controllers.secondary.SecondaryPCBC
import com.veldaza.olltvbox.player.controllers.secondary.TvSecondaryPCBC
import com.google.android.exoplayer2.ext.leanback.LeanbackPlayerAdapter

import java.util.concurrent.TimeUnit

/**
 * PlaybackRowPresenter for the playback controls.
 */
class OllPlaybackRowPresenter(private val playerAdapter: LeanbackPlayerAdapter, val context: Context) : PlaybackRowPresenter() {

    companion object {
        /**
         * Delay between counter ticks in milliseconds, so the counter counts roughly in seconds;
         * stopCounterTimer's 10 * 60 limit depends on this value being 1000.
         */
        const val COUNTER_TIMER_TIME: Long = 1000 //ms
    }

    // Controls variables
    private var primaryController: PrimaryPCBC? = null
    /**
     * The back-to-live button's text and visibility go only through this controller, so counter
     * updates are silently dropped while it is null, before buildSecondaryBar has run with a bar
     * present.
     */
    private var secondaryController: SecondaryPCBC? = null
    private var root: View? = null
    private var primaryBar: PlayerControlsContainer? = null
    private var secondaryBar: PlayerControlsContainer? = null
    private var progressBar: OllSeekBar? = null
    private var durationFull: TextView? = null
    private var durationDivider: TextView? = null
    private var durationCurrent: TextView? = null
    private var title: TextView? = null
    private var subtitle: TextView? = null
    private var marker: ImageView? = null
    /**
     * Loaded in createRowViewHolder; buildControls shows green for a TV model that is currently
     * live and red for any other TV model.
     */
    private var greenMarker: Drawable? = null
    private var redMarker: Drawable? = null
    private var playbackListener: PlaybackFragment.PlaylistActionListener? = null
    /**
     * Created once by initActionListener and handed to each newly built controller, which reports
     * action codes back through it.
     */
    private var onBackToActionListener: AbsPlayerControlBarController.OnBackToActionListener? = null
    /**
     * Current model set by buildControls; every position, buffer and duration callback does
     * nothing while it is null.
     */
    private var video: PlayerModel<*, *>? = null

    //Back to live variables
    private var counterHandler: Handler = Handler()
    /**
     * Ticks since the counter last started from zero; the Handler above was created without a
     * looper argument, so ticks run on the looper of the thread that built this presenter.
     */
    private var counter: Int = 0
    /**
     * makeCounterStep reposts this same runnable, so one post keeps ticking until the handler's
     * callbacks are removed.
     */
    private var counterRunnable: Runnable = object : Runnable {
        override fun run() {
            makeCounterStep()
        }
    }

    init {
        // No row header
        headerPresenter = null
        selectEffectEnabled = false
        // Captured before replacing it; each override forwards to it first, so the previous
        // listener still receives all events.
        val masterCallback = playerAdapter.callback
        playerAdapter.callback = object : PlayerAdapter.Callback() {
            // Last positive duration seen in back-to-start mode; it starts at 0, so before such a
            // duration arrives any positive live progress is clamped to 0.
            var durationTest: Int = 0

            override fun onPlayStateChanged(wrapper: PlayerAdapter?) {
                masterCallback.onPlayStateChanged(wrapper)
                primaryController?.let {
                    // Only state changes flagged as manual drive the counter; the flag is cleared
                    // afterward so later player-driven changes do not start or stop it.
                    if (it.isManuallyPressed) {
                        video?.let { video ->
                            if (video.isCurrentVideoLive) {
                                if (wrapper?.isPlaying == true) {
                                    //Stop counter to back to live button if play pressed
                                    stopCounterTimer()
                                } else {
                                    //Start counter to back to live button if pause pressed
                                    secondaryController?.switchBackToLiveButtonVisibility(true)
                                    // The button is shown and counting resumes from the current
                                    // value, which is not zeroed here.
                                    startCounterTimer()
                                }
                            }
                        }
                    }
                    //Reset flag
                    it.isManuallyPressed = false

                    //Switch state of primary controller
                    it.switchPlaybackState(wrapper?.isPlaying == true)
                }
            }

            override fun onCurrentPositionChanged(wrapper: PlayerAdapter?) {
                masterCallback.onCurrentPositionChanged(wrapper)
                video?.let {
                    if (!it.isCurrentVideoLive) {
                        // Milliseconds are narrowed to Int; live content is skipped because
                        // hideProgressBar pins the bar at full.
                        val currentPosition: Int = (wrapper?.currentPosition
                                ?: 0L).toInt()
                        progressBar?.setProgress(currentPosition)
                        if (it.isInBackToStartMode) {
                            //Show live marker
                            progressBar?.isLiveMarkerNeeded = true
                            // The live marker is clamped to the recorded duration, e.g.
                            // liveProgress 4,000,000 with durationTest 3,600,000 places it at
                            // 3,600,000.
                            val liveProgress = it.currentLiveProgress.toInt()
                            if (liveProgress > durationTest) {
                                progressBar?.liveProgress = durationTest
                            } else {
                                progressBar?.liveProgress = liveProgress
                            }
                        } else {
                            //Hide live marker
                            if (progressBar?.isLiveMarkerNeeded == true) {
                                progressBar?.isLiveMarkerNeeded = false
                            }
                        }
                        durationCurrent?.text = formatDuration(currentPosition)
                    }
                }
            }

            override fun onBufferedPositionChanged(wrapper: PlayerAdapter?) {
                masterCallback.onBufferedPositionChanged(wrapper)
                video?.let {
                    if (!it.isCurrentVideoLive) {
                        val bufferedPosition: Int = (wrapper?.bufferedPosition
                                ?: 0L).toInt()
                        progressBar?.setSecondaryProgress(bufferedPosition)
                    }
                }
            }

            override fun onDurationChanged(wrapper: PlayerAdapter?) {
                masterCallback.onDurationChanged(wrapper)

                video?.let {
                    if (!it.isCurrentVideoLive) {
                        // In back-to-start mode, once the adapter reports a positive duration it
                        // is stored in durationTest and the model's startStopDuration becomes the
                        // bar maximum; otherwise the adapter duration is used, or 0 if the wrapper
                        // is null.
                        var duration: Int = if (!it.isInBackToStartMode) {
                            (wrapper?.duration
                                    ?: 0L).toInt()
                        } else {
                            if ((wrapper?.duration ?: 0L) > 0L) {
                                durationTest = (wrapper?.duration ?: 0L).toInt()
                                it.startStopDuration.toInt()
                            } else {
                                (wrapper?.duration
                                        ?: 0L).toInt()
                            }
                        }
                        progressBar?.setMax(duration)
                        durationFull?.text = formatDuration(duration)
                    }
                }
            }

            override fun onPlayCompleted(wrapper: PlayerAdapter?) {
                masterCallback.onPlayCompleted(wrapper)
            }

            override fun onPreparedStateChanged(wrapper: PlayerAdapter?) {
                masterCallback.onPreparedStateChanged(wrapper)
            }

            override fun onVideoSizeChanged(wrapper: PlayerAdapter?, width: Int, height: Int) {
                masterCallback.onVideoSizeChanged(wrapper, width, height)
            }

            override fun onError(wrapper: PlayerAdapter?, errorCode: Int, errorMessage: String?) {
                masterCallback.onError(wrapper, errorCode, errorMessage)
                // Playback is paused before the error screen, whose retry goes back to live and
                // zeroes the counter when the parent is live, and otherwise resumes play.
                playerAdapter.pause()
                // Requires the presenter's context to be an Activity, since the cast happens on
                // every error.
                ErrorFragment.displayError(context as Activity, context.getString(R.string.playback_error), context.getString(R.string.str_retry), object : ErrorFragment.OnErrorButtonClickListener {
                    override fun onErrorButtonClick() {
                        if (video?.isParentVideoLive == true) {
                            playbackListener?.onBackToLive()
                            resetCounter()
                        } else {
                            playerAdapter.play()
                        }
                    }
                })
            }

            override fun onBufferingStateChanged(wrapper: PlayerAdapter?, start: Boolean) {
                masterCallback.onBufferingStateChanged(wrapper, start)
            }

            override fun onMetadataChanged(wrapper: PlayerAdapter?) {
                masterCallback.onMetadataChanged(wrapper)
            }
        }
    }

    private fun makeCounterStep() {
        // Clearing pending ticks first makes repeated startCounterTimer calls collapse into a
        // single tick chain.
        counterHandler.removeCallbacksAndMessages(null)
        counter += 1
        sendCounterToItem(counter)
        counterHandler.postDelayed(counterRunnable, COUNTER_TIMER_TIME)
    }

    private fun sendCounterToItem(counter: Int?) {
        secondaryController?.setTextToButton(counter)
    }

    /**
     * Starts the back to live counter
     */
    private fun startCounterTimer() {
        // Shows the current value at once and schedules the first increment one interval later.
        sendCounterToItem(counter)
        counterHandler.postDelayed(counterRunnable, COUNTER_TIMER_TIME)
    }

    private fun showCounterError() {
        playerAdapter.pause()
        ErrorFragment.displayError(context as Activity, context.getString(R.string.err_back_to_live_title), context.getString(R.string.err_back_to_live), object : ErrorFragment.OnErrorButtonClickListener {
            override fun onErrorButtonClick() {
                playbackListener?.onBackToLive()
                resetCounter()
            }
        })
    }

    /**
     * Stops the back to live counter, showing an error if it ran too long
     */
    private fun stopCounterTimer() {
        // More than 600 ticks, about ten minutes at the one-second interval; this is checked only
        // when counting stops, and resetCounter zeroes first, so a reset never shows this error.
        if (counter > 10 * 60) { // 10 minutes
            showCounterError()
        }
        // Removes every pending callback and message on this handler, not only counter ticks.
        counterHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Drops the pending counter tick when the player that owns this presenter is released.
     */
    fun releaseCounter() {
        counterHandler.removeCallbacksAndMessages(null)
    }

    /**
     * withDelay is passed straight through as the visibility argument of
     * switchBackToLiveButtonVisibility; buildControls passes true only for a football model that
     * is not currently live.
     */
    private fun resetCounter(withDelay: Boolean = false) {
        counter = 0
        stopCounterTimer()
        secondaryController?.switchBackToLiveButtonVisibility(withDelay)
    }

    /**
     * Splits milliseconds into whole hours plus remaining minutes and seconds, e.g. 3,725,000 ms
     * gives 01:02:05; hours are not wrapped, so 100 hours prints as 100.
     */
    internal fun formatDuration(duration: Int): String {
        return String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(duration.toLong()),
                TimeUnit.MILLISECONDS.toMinutes(duration.toLong()) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duration.toLong())),
                TimeUnit.MILLISECONDS.toSeconds(duration.toLong()) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration.toLong()))
        )
    }

    override fun createRowViewHolder(parent: ViewGroup?): RowPresenter.ViewHolder {
        val context: Context? = parent?.context
        // Inflated without attaching; each call overwrites the view fields, so the presenter only
        // drives the most recently created holder.
        root = LayoutInflater.from(context).inflate(R.layout.oll_player_view, parent, false)
        primaryBar = root?.findViewById(R.id.player_control_primary_bar)
        secondaryBar = root?.findViewById(R.id.player_control_secondary_bar)
        progressBar = root?.findViewById(R.id.player_control_progress)
        durationFull = root?.findViewById(R.id.player_control_duration_full)
        durationDivider = root?.findViewById(R.id.player_control_duration_divider)
        durationCurrent = root?.findViewById(R.id.player_control_duration_current)
        title = root?.findViewById(R.id.player_control_title)
        subtitle = root?.findViewById(R.id.player_control_subtitle)
        marker = root?.findViewById(R.id.player_control_marker)

        if (context != null) {
            // Markers are loaded only when the parent supplies a context; otherwise they stay
            // null.
            greenMarker = ContextCompat.getDrawable(context, R.drawable.ic_circle_green)
            redMarker = ContextCompat.getDrawable(context, R.drawable.ic_circle_red)
        }

        // Fails fast if inflation yields nothing, so the non-null assertion below cannot throw.
        if (root == null) {
            throw NullPointerException("Root view is null")
        }

        return ViewHolder(root!!)
    }

    override fun initializeRowViewHolder(vh: RowPresenter.ViewHolder?) {
        super.initializeRowViewHolder(vh)

        // Rebuilds controls when a model was set before the view existed, since buildControls then
        // found no bars and created no controllers.
        video.let {
            if (it != null) {
                buildControls(it)
            }
        }
    }

    /**
     * Binds PlaylistActionListener
     */
    fun setPlaylistActionListener(listener: PlaybackFragment.PlaylistActionListener?) {
        playbackListener = listener
    }

    inner class ViewHolder(rootView: View) : PlaybackRowPresenter.ViewHolder(rootView), PlaybackSeekUi {
        /**
         * Accepts the seek client and discards it.
         */
        override fun setPlaybackSeekUiClient(client: PlaybackSeekUi.Client?) {

        }
    }

    /**
     * Sets all information to control view
     */
    fun buildControls(video: PlayerModel<*, *>) {
        // The order matters: the bars are built last, so the counter and back-to-start steps below
        // act on the controllers from the previous build, or on none at first.
        this.video = video
        if (video.isCurrentVideoLive) {
            hideProgressBar()
        } else {
            showProgressBar()
        }
        title?.setText(video.title)
        subtitle?.setText(video.subTitle)
        if (video is TvPlayerModel) {
            marker?.setVisibility(View.VISIBLE)
            if (video.isCurrentVideoLive) {
                marker?.setImageDrawable(greenMarker)
            } else {
                marker?.setImageDrawable(redMarker)
            }
        } else {
            marker?.setVisibility(View.GONE)
        }
        val ctx = context
        initActionListener()
        // Starting and then resetting leaves the counter at 0 with no pending tick, after pushing
        // the old value to the current button.
        startCounterTimer()
        resetCounter(video is FootballPlayerModel && !video.isCurrentVideoLive)
        // Back-to-start shows the button with no counter text and restarts playback from position
        // 0.
        if (video.isInBackToStartMode) {
            secondaryController?.switchBackToLiveButtonVisibility(true)
            secondaryController?.setTextToButton(null)
            playerAdapter.seekTo(0)
        }
        buildPrimaryBar(ctx, video)
        buildSecondaryBar(ctx, video)
    }

    private fun initActionListener() {
        if (onBackToActionListener == null) {
            onBackToActionListener = object : AbsPlayerControlBarController.OnBackToActionListener {
                override fun onBackToAction(actionType: Int) {
                    // Code 1 zeroes the counter and sets button visibility, 2 shows the button, 3
                    // hides extra buttons, 4 re-evaluates the button; any other code is ignored.
                    when (actionType) {
                        1 -> resetCounter()
                        2 -> secondaryController?.switchBackToLiveButtonVisibility(true)
                        3 -> secondaryController?.hideMoreButtons()
                        4 -> onCheckBackToLiveButton()
                    }
                }
            }
        }
    }

    private fun hideProgressBar() {
        // Live content shows a full bar (100 of 100) with all time labels hidden.
        progressBar?.setMax(100)
        progressBar?.setProgress(100)
        durationFull?.visibility = View.GONE
        durationDivider?.visibility = View.GONE
        durationCurrent?.visibility = View.GONE
    }

    private fun showProgressBar() {
        // Uses whatever duration the adapter holds now; onDurationChanged replaces the maximum and
        // label once the real duration is reported.
        val maxDuration = playerAdapter.duration.toInt()
        progressBar?.setMax(maxDuration)
        durationFull?.text = formatDuration(maxDuration)
        durationFull?.visibility = View.VISIBLE
        durationDivider?.visibility = View.VISIBLE
        durationCurrent?.visibility = View.VISIBLE
    }

    /**
     * Initialize or redraw buttons in primary bar
     *
     * @param ctx   context
     * @param video model
     */
    private fun buildPrimaryBar(ctx: Context, video: PlayerModel<*, *>) {
        primaryBar?.let {
            // Same tag keeps the controller and only refreshes its item; a different tag or no
            // controller builds a new one, wires the listener and takes focus.
            if (isControllerActual(primaryController, video.getTag())) {
                primaryController?.updateItem(video)
            } else {
                primaryController = if (video is TvPlayerModel) {
                    TvPrimaryPCBC(it, video, playerAdapter, playbackListener, ctx)
                } else {
                    PrimaryPCBC(it, video, playerAdapter, playbackListener, ctx)
                }
                primaryController?.build()
                primaryController?.onBackToActionListener = onBackToActionListener
                primaryController?.requestFocus()
            }
        }
    }

    /**
     * Build secondary control bar depending on player model type
     *
     * @param ctx   context
     * @param video player model
     */
    private fun buildSecondaryBar(ctx: Context, video: PlayerModel<*, *>) {
        secondaryBar?.let {
            if (isControllerActual(secondaryController, video.getTag())) {
                secondaryController?.updateItem(video)
            } else {
                // TvPlayerModel is tested first, so its controller wins over any later matching
                // branch.
                secondaryController = when (video) {
                    is TvPlayerModel -> TvSecondaryPCBC(it, video, playerAdapter, playbackListener, ctx)
                    is FootballPlayerModel -> FootballSecondaryPCBC(it, video, playerAdapter, playbackListener, ctx)
                    is RadioPlayerModel -> RadioSecondaryPCBC(it, video, playerAdapter, playbackListener, ctx)
                    else -> SecondaryPCBC(it, video, playerAdapter, playbackListener, ctx)
                }
                // Build layout
                secondaryController?.build()
                secondaryController?.onBackToActionListener = onBackToActionListener
            }
        }
    }

    /**
     * Compares the tag of the controller's model with the new item tag
     *
     * @return true if the tags are equal
     */
    private fun isControllerActual(primaryController: AbsPlayerControlBarController?, newItemTag: String): Boolean {
        // A null controller yields null, which never equals a String tag, so a fresh controller is
        // built; the parameter name is used for secondary controllers too.
        return primaryController?.video?.getTag() == newItemTag
    }

    fun onRewindEvent() {
        // Does nothing until a primary controller exists.
        primaryController?.onRewindEvent()
    }

    fun onFastForwardEvent() {
        primaryController?.onFastForwardEvent()
    }

    fun onHideControlsOverlay() {
        // Both bars are notified, primary first.
        primaryController?.onHideControlsOverlay()
        secondaryController?.onHideControlsOverlay()
    }

    fun onCheckBackToLiveButton() {
        val video = this.video
        // DVR content is any TV model or a football model whose parent is live, e.g. a football
        // item under a non-live parent always hides the button.
        val isContentForDvr = ((video is TvPlayerModel) || (video is FootballPlayerModel && video.isParentVideoLive))
        if (isContentForDvr && video != null && !video.isCurrentVideoLive) {
            secondaryController?.switchBackToLiveButtonVisibility(true)
            // A null value clears the counter text on the shown button.
            sendCounterToItem(null)
        } else {
            secondaryController?.switchBackToLiveButtonVisibility(false)
        }
    }
}
