/*
 * Hosts two player fragments from separate player libraries and reports viewing statistics for
 * whichever media is playing. A subclass calls initView before onViewCreated so that both players
 * get this fragment as their event listener. playData first reports an exit for the previous item,
 * then runs a session check before playback starts. Player state changes from both libraries go
 * through onStateChangedHandle. It sends rewind, pause, watching and exit reports through the
 * presenter and runs a repeating watching timer held in disposable. A failed report pauses or
 * toggles the players and shows a session error dialog.
 */
package com.dorvonor.app.player

import android.os.Bundle
import android.view.View
import com.dorvonor.app.R
import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.common.error.ErrorFragment
import com.dorvonor.app.common.presentation.BaseFragment
import com.dorvonor.app.common.presentation.MvpPlayerPresenter
import com.dorvonor.app.common.presentation.MvpView
import com.dorvonor.app.common.root
import com.dorvonor.app.player.model.Video
import com.dorvonor.app.player.model.VideoIvi
import com.dorvonor.domain.repository.MediaRepository
import com.dorvonor.player.PlayerFragment
import com.dorvonor.player.common.exception.PlayerException
import com.dorvonor.player.common.listener.OnPlayerEventListener
import com.dorvonor.player.player.model.VaMedia
import com.dorvonor.playerIvi.PlayerIviFragment
import com.dorvonor.playerIvi.common.state.PlayerState
import com.dorvonor.playerIvi.player.model.types.PlayerType
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import timber.log.Timber

abstract class MvpPlayerFragment<V : MvpView, P : MvpPlayerPresenter<in V>> :
    BaseFragment<V, P>(),
    OnPlayerEventListener,
    com.dorvonor.playerIvi.common.listener.OnPlayerEventListener {

    /**
     * Set by initView and cleared in onDestroyView. Every call on it uses ?. so calls made after
     * teardown do nothing.
     */
    protected var playerFragment: PlayerFragment? = null
    protected var playerIviFragment: PlayerIviFragment? = null
    /**
     * Last item started through the Video overload of playData. It is never cleared, so a later
     * playData compares against it.
     */
    var video: Video? = null
    var videoIvi: VideoIvi? = null
    /**
     * Set only by checkAndPlay and cleared on the next STATE_PLAYING. This makes that first play
     * wait INIT_VIEWING_DELAY before the first watching report.
     */
    private var isInitPlaying = false
    /**
     * Session id of the last item passed to playWithoutCheck or checkAndPlay. playData uses it
     * together with the item id to decide whether the session check can be skipped.
     */
    private var lastSessionId: String = ""
    internal var disposable: Disposable? = null
    /**
     * Last reported playback position, sent with every report. onSeek stores it in seconds (90500
     * ms becomes 90), while onPosition stores the value unchanged.
     */
    protected var positionTime = 0L
    var sessionErrorListener: SessionErrorListener? = null

    /**
     * Both lookups use the same container id, and the casts use as?. If the container already
     * holds one player type, that instance is reused and the other type gets a fresh instance,
     * which this method does not add to the fragment manager.
     */
    protected open fun initView(playerFragmentId: Int) {
        if (playerFragment == null)
            playerFragment = (childFragmentManager.findFragmentById(playerFragmentId) as? PlayerFragment)
                ?: PlayerFragment()
        if (playerIviFragment == null)
            playerIviFragment = (childFragmentManager.findFragmentById(playerFragmentId) as? PlayerIviFragment)
                ?: PlayerIviFragment()
    }

    /**
     * Listeners are attached only to players already assigned by initView when this runs. A player
     * created later would send no events here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        playerFragment?.addOnPlayerEventListener(this)
        playerIviFragment?.addOnPlayerEventListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs before the fields are nulled, so getVAModel still reports the current session. The
        // exit callback may arrive later, when the ?. calls on the players no longer reach
        // anything.
        notifyExit()
        playerFragment?.removeOnPlayerEventListener(this)
        playerIviFragment?.removeOnPlayerEventListener(this)
        // commitAllowingStateLoss lets the removal commit even after the fragment state has been
        // saved, accepting that it may be lost.
        playerFragment?.let { fragment ->
            childFragmentManager
                .beginTransaction()
                .remove(fragment)
                .commitAllowingStateLoss()
        }
        playerIviFragment?.let { fragment ->
            childFragmentManager
                .beginTransaction()
                .remove(fragment)
                .commitAllowingStateLoss()
        }
        // Nulled so that the next initView looks up or creates fresh players instead of reusing
        // removed ones.
        playerFragment = null
        playerIviFragment = null
    }

    /**
     * When the same session id and item id as the current video come in again, playback restarts
     * without an exit report or a session check. Any other item first gets an exit report for the
     * old session. checkAndPlay then runs in the exit callback, which fires on both success and
     * failure, so the exit report still reads the old item through getVAModel.
     */
    open fun playData(item: Video) {
        if (video != null) {
            if ((lastSessionId == item.va?.uniqid.defIfNull()) && video?.id == item.id) {
                playWithoutCheck(item)
                return
            }
            notifyExit { checkAndPlay(item) }
        } else {
            checkAndPlay(item)
        }
    }

    /**
     * Same flow as the Video overload, but it compares against and updates videoIvi and drives
     * playerIviFragment.
     */
    open fun playData(item: VideoIvi) {
        if (videoIvi != null) {
            if ((lastSessionId == item.va?.uniqid.defIfNull()) && videoIvi?.id == item.id) {
                playWithoutCheck(item)
                return
            }
            notifyExit { checkAndPlay(item) }
        } else {
            checkAndPlay(item)
        }
    }


    /**
     * Skips the session check and leaves isInitPlaying unchanged. The next STATE_PLAYING then
     * reports watching at once, unless a first play is still pending.
     */
    private fun playWithoutCheck(item: Video) {
        lastSessionId = item.va?.uniqid.defIfNull()
        video = item

        playerFragment?.playMediaItem(item, getPlayerType())
    }

    private fun playWithoutCheck(item: VideoIvi) {
        lastSessionId = item.va?.uniqid.defIfNull()
        videoIvi = item

        // The second player library is always started with the VOD type, while the first player's
        // type comes from getPlayerType.
        playerIviFragment?.playMediaItem(item, PlayerType.VOD)
    }

    /**
     * The item is stored before checkItem so that getVAModel reads the new item's host and uniqid
     * for the check. Playback starts only if the check succeeds.
     */
    private fun checkAndPlay(item: Video) {
        lastSessionId = item.va?.uniqid.defIfNull()
        isInitPlaying = true
        video = item
        checkItem {
            playerFragment?.playMediaItem(item, getPlayerType())
        }
    }

    private fun checkAndPlay(item: VideoIvi) {
        lastSessionId = item.va?.uniqid.defIfNull()
        isInitPlaying = true
        videoIvi = item
        checkItem {
            playerIviFragment?.playMediaItem(item, PlayerType.VOD)
        }
    }

    override fun onPlayerError(t: PlayerException) {
        onPlayerError(t.message)
    }

    override fun onPlayerError(t: com.dorvonor.playerIvi.common.exception.PlayerException) {
        onPlayerError(t.message)
    }

    /**
     * Both player error types end here. The dialog shows the fixed playback_error string, and
     * either closing path sends the activity back and dismisses the dialog.
     */
    private fun onPlayerError(message: String?) {
        ErrorFragment.newInstance(getString(R.string.playback_error)).also { errorFragment ->
            errorFragment.show(childFragmentManager, ErrorFragment.TAG)
            errorFragment.setOnErrorClickListener(object : ErrorFragment.OnErrorClickListener {
                override fun onErrorClick() {
                    activity?.root()?.requestFocusWithDelayMenu()
                    activity?.root()?.onBackPressed()
                    errorFragment.dismiss()
                }

                override fun onDismiss() {
                    activity?.root()?.requestFocusWithDelayMenu()
                    activity?.root()?.onBackPressed()
                    errorFragment.dismiss()
                }
            })
        }
    }

    /**
     * These overrides have no behaviour here. They are still open, so a subclass can override
     * them.
     */
    override fun onFavoriteClick() {}

    override fun onFootballStands() {}

    override fun onFootballMoreClick() {}

    override fun onFootballMomentClick() {}

    override fun onListClick() {
        Timber.i("")
    }

    /**
     * Passes control visibility up to the activity's root.
     */
    override fun onControlsVisibilityChanged(isVisible: Boolean) {
        activity?.root()?.onControlsVisibilityChanged(isVisible)
    }

    /**
     * Builds the statistics target. If videoIvi has va data, a VaMedia is built from its host,
     * interval, port and uniqid and takes precedence. Otherwise video's va is used, and the result
     * is null when neither is set.
     */
    internal fun getVAModel(): VaMedia? {
        return this.videoIvi?.va?.let { VaMedia(it.host, it.interval, it.port, it.uniqid) }
            ?: this.video?.va
    }

    /**
     * Sends a check with position 0 for the current media. The listener (the call that starts
     * playback) runs only on success. On failure the session error dialog is shown, and either
     * closing path goes back and calls sessionErrorListener.
     */
    fun checkItem(listener: () -> Unit) {
        val media = getVAModel()
        presenter.notifyCheck(
            media?.host,
            media?.uniqid,
            0,
            object : MediaRepository.StatisticCallback {
                override fun onSuccess() {
                    listener()
                }

                override fun onFailure() {
                    ErrorFragment.newInstance(R.string.error_session)
                        .also { errorFragment ->
                            errorFragment.show(childFragmentManager, ErrorFragment.TAG)

                            errorFragment.setOnErrorClickListener(object :
                                ErrorFragment.OnErrorClickListener {
                                override fun onErrorClick() {
                                    activity?.root()?.requestFocusWithDelayMenu()
                                    activity?.root()?.onBackPressed()
                                    errorFragment.dismiss()
                                    sessionErrorListener?.dismissFragments()
                                }

                                override fun onDismiss() {
                                    activity?.root()?.requestFocusWithDelayMenu()
                                    activity?.root()?.onBackPressed()
                                    errorFragment.dismiss()
                                    sessionErrorListener?.dismissFragments()
                                    sessionErrorListener?.dismissFragments()
                                }
                            })
                        }
                }
            }
        )
    }


    /**
     * Converts the second library's states into the first library's enum so one handler serves
     * both players. The when has no else branch, so it must name every state of that type.
     */
    override fun onStateChanged(state: PlayerState) {
        val s = when (state) {
            PlayerState.STATE_LOADING -> com.dorvonor.player.common.state.PlayerState.STATE_LOADING
            PlayerState.STATE_BUFFERING -> com.dorvonor.player.common.state.PlayerState.STATE_BUFFERING
            PlayerState.STATE_PLAYING -> com.dorvonor.player.common.state.PlayerState.STATE_PLAYING
            PlayerState.STATE_PAUSED -> com.dorvonor.player.common.state.PlayerState.STATE_PAUSED
            PlayerState.STATE_COMPLETED -> com.dorvonor.player.common.state.PlayerState.STATE_COMPLETED
            PlayerState.STATE_SEEK -> com.dorvonor.player.common.state.PlayerState.STATE_SEEK
        }
        onStateChangedHandle(s)
    }

    override fun onStateChanged(state: com.dorvonor.player.common.state.PlayerState) {
        onStateChangedHandle(state)
    }

    /**
     * Each state is tested by its own if, so exactly one branch applies per call. SEEK sends a
     * rewind report. PLAYING restarts the watching timer. PAUSED sends a pause report and stops
     * the timer. COMPLETED sends an exit report.
     */
    fun onStateChangedHandle(state: com.dorvonor.player.common.state.PlayerState) {
        val media = getVAModel()
        if (state == com.dorvonor.player.common.state.PlayerState.STATE_SEEK) presenter.notifyRewinding(
            media?.host,
            media?.uniqid,
            positionTime,
            object : MediaRepository.StatisticCallback {
                // A failed report calls playPauseMediaItem on both players, when present, before
                // showing the session error.
                override fun onFailure() {
                    playerFragment?.playPauseMediaItem()
                    playerIviFragment?.playPauseMediaItem()
                    ErrorFragment.newInstance(R.string.error_session)
                        .also { errorFragment ->
                            errorFragment.show(childFragmentManager, ErrorFragment.TAG)

                            errorFragment.setOnErrorClickListener(object :
                                ErrorFragment.OnErrorClickListener {
                                override fun onErrorClick() {
                                    activity?.root()?.requestFocusWithDelayMenu()
                                    activity?.root()?.onBackPressed()
                                    errorFragment.dismiss()
                                    sessionErrorListener?.dismissFragments()
                                }

                                override fun onDismiss() {
                                    activity?.root()?.requestFocusWithDelayMenu()
                                    activity?.root()?.onBackPressed()
                                    errorFragment.dismiss()
                                    sessionErrorListener?.dismissFragments()

                                }
                            })
                        }
                }

                override fun onSuccess() {
                }
            }
        )
        if (state == com.dorvonor.player.common.state.PlayerState.STATE_PLAYING) {
            // Cancels any pending timer so at most one watching timer is scheduled.
            stopTimer()
            if (isInitPlaying) {
                isInitPlaying = false
                // On the first play after checkAndPlay, the first watching report waits
                // INIT_VIEWING_DELAY seconds and then repeats every interval. For example, with
                // interval 30 reports fire at 5 s, 35 s, 65 s. Without media the interval is 0.
                startTimer((media?.interval ?: 0).toLong(), INIT_VIEWING_DELAY)
            } else {
                // On a resume, watching is reported right away and the periodic timer restarts
                // with the full interval.
                presenter.notifyWatching(
                    media?.host,
                    media?.uniqid,
                    positionTime,
                    object : MediaRepository.StatisticCallback {
                        override fun onFailure() {
                            playerFragment?.playPauseMediaItem()
                            playerIviFragment?.playPauseMediaItem()
                            ErrorFragment.newInstance(R.string.error_session)
                                .also { errorFragment ->
                                    errorFragment.show(childFragmentManager, ErrorFragment.TAG)

                                    errorFragment.setOnErrorClickListener(object :
                                        ErrorFragment.OnErrorClickListener {
                                        override fun onErrorClick() {
                                            activity?.root()?.requestFocusWithDelayMenu()
                                            activity?.root()?.onBackPressed()
                                            errorFragment.dismiss()
                                            sessionErrorListener?.dismissFragments()
                                        }

                                        override fun onDismiss() {
                                            activity?.root()?.requestFocusWithDelayMenu()
                                            activity?.root()?.onBackPressed()
                                            errorFragment.dismiss()
                                            sessionErrorListener?.dismissFragments()

                                        }
                                    })
                                }
                        }

                        override fun onSuccess() {
                        }
                    }
                )
                startTimer((media?.interval ?: 0).toLong())
            }
        }

        if (state == com.dorvonor.player.common.state.PlayerState.STATE_PAUSED) {
            presenter.notifyPause(
                media?.host,
                media?.uniqid,
                positionTime,
                object : MediaRepository.StatisticCallback {
                    override fun onFailure() {
                        playerFragment?.playPauseMediaItem()
                        playerIviFragment?.playPauseMediaItem()
                        ErrorFragment.newInstance(R.string.error_session)
                            .also { errorFragment ->
                                errorFragment.show(childFragmentManager, ErrorFragment.TAG)

                                errorFragment.setOnErrorClickListener(object :
                                    ErrorFragment.OnErrorClickListener {
                                    override fun onErrorClick() {
                                        activity?.root()?.requestFocusWithDelayMenu()
                                        activity?.root()?.onBackPressed()
                                        errorFragment.dismiss()
                                        sessionErrorListener?.dismissFragments()
                                    }

                                    override fun onDismiss() {
                                        activity?.root()?.requestFocusWithDelayMenu()
                                        activity?.root()?.onBackPressed()
                                        errorFragment.dismiss()
                                        sessionErrorListener?.dismissFragments()

                                    }
                                })
                            }
                    }

                    override fun onSuccess() {
                    }
                }
            )
            // The timer is stopped while paused, and the next STATE_PLAYING starts it again.
            stopTimer()
        }
        if (state == com.dorvonor.player.common.state.PlayerState.STATE_COMPLETED) notifyExit()
    }

    /**
     * The timer is stopped first so no watching report follows the exit. The listener runs on both
     * success and failure, so a chained checkAndPlay is never blocked by a failed exit report. A
     * failure also calls playPauseMediaItem on the players.
     */
    private fun notifyExit(listener: () -> Unit = {}) {
        stopTimer()
        val media = getVAModel()
        presenter.notifyExitPlayer(
            media?.host,
            media?.uniqid,
            positionTime,
            object : MediaRepository.StatisticCallback {
                override fun onSuccess() {
                    listener()
                }

                override fun onFailure() {
                    listener()
                    playerFragment?.playPauseMediaItem()
                    playerIviFragment?.playPauseMediaItem()
                }
            }
        )
    }

    override fun onSeek(seekTime: Long, actionNeeded: Boolean) {
        this.positionTime = TimeUnit.MILLISECONDS.toSeconds(seekTime)
    }

    override fun onPosition(positionTime: Long) {
        this.positionTime = positionTime
    }

    override fun onSeek(seekTime: Long) {
        this.positionTime = TimeUnit.MILLISECONDS.toSeconds(seekTime)
    }

    /**
     * Waits initInterval seconds when it is given, otherwise interval seconds. It then sends one
     * watching report and reschedules itself with interval alone, so the initial delay applies
     * only once. The wait runs on the io scheduler and the report is sent on the main thread.
     */
    private fun startTimer(interval: Long, initInterval: Long? = null) {
        stopTimer()
        Single.timer(initInterval ?: interval, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<Long> {
                override fun onSubscribe(d: Disposable) {
                    // Keeps the handle so stopTimer can cancel this wait. Each reschedule replaces
                    // it.
                    disposable = d
                }

                override fun onSuccess(aLong: Long) {
                    val media = getVAModel()
                    presenter.notifyWatching(
                        media?.host,
                        media?.uniqid,
                        positionTime,
                        object : MediaRepository.StatisticCallback {
                            override fun onSuccess() {
                            }

                            override fun onFailure() {
                                playerFragment?.playPauseMediaItem()
                                playerIviFragment?.playPauseMediaItem()
                                ErrorFragment.newInstance(R.string.error_session)
                                    .also { errorFragment ->
                                        errorFragment.show(childFragmentManager, ErrorFragment.TAG)

                                        errorFragment.setOnErrorClickListener(object :
                                            ErrorFragment.OnErrorClickListener {
                                            override fun onErrorClick() {
                                                activity?.root()?.requestFocusWithDelayMenu()
                                                activity?.root()?.onBackPressed()
                                                errorFragment.dismiss()
                                                sessionErrorListener?.dismissFragments()
                                            }

                                            override fun onDismiss() {
                                                activity?.root()?.requestFocusWithDelayMenu()
                                                activity?.root()?.onBackPressed()
                                                errorFragment.dismiss()
                                                sessionErrorListener?.dismissFragments()

                                            }
                                        })
                                    }
                            }
                        }
                    )
                    // Rescheduling happens right after the report is sent, without waiting for its
                    // callback.
                    startTimer(interval)
                }

                override fun onError(e: Throwable) {}
            })
    }

    /**
     * Subclasses choose the player type used with playerFragment.
     */
    abstract fun getPlayerType(): com.dorvonor.player.player.model.types.PlayerType

    override fun onUpsaleClick() {}

    override fun onNextClick() {}

    override fun onPreviousClick() {}

    override fun onLiveClick() {}

    override fun onPageUp() {}

    override fun onPageDown() {}

    override fun dispatchSwitchChannel(channelNum: Int) {}

    /**
     * Disposing cancels a pending timer. Calling it again on an already disposed handle has no
     * further effect in RxJava.
     */
    private fun stopTimer() {
        disposable?.dispose()
    }

    companion object {
        /**
         * Seconds to wait before the first watching report after a session check.
         */
        const val INIT_VIEWING_DELAY = 5L
    }

    /**
     * Called after the session error dialog closes, so the host can dismiss its own fragments.
     */
    interface SessionErrorListener {
        fun dismissFragments()
    }
}
