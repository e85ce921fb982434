/*
 * Hosts a child ivi player fragment, listens to its events and reports viewing statistics for the
 * current video through the presenter. initView must run before playData; otherwise
 * playerIviFragment is null and nothing is played. playData first checks the session with
 * notifyCheck and then starts playback. onStateChanged turns seek, play, pause and completion into
 * presenter reports, and an RxJava timer that reschedules itself sends periodic watching reports.
 * The methods share video, positionTime, isInitPlaying and disposable, and most failed reports
 * show an ErrorFragment that also closes the player.
 */
package com.dorvonor.app.player.ivi

import android.os.Bundle
import android.view.View
import androidx.annotation.IdRes
import com.dorvonor.app.R
import com.dorvonor.app.common.error.ErrorFragment
import com.dorvonor.app.common.presentation.BaseFragment
import com.dorvonor.app.common.presentation.MvpPlayerPresenter
import com.dorvonor.app.common.presentation.MvpView
import com.dorvonor.app.common.root
import com.dorvonor.app.player.model.VideoIvi
import com.dorvonor.domain.repository.MediaRepository
import com.dorvonor.playerIvi.PlayerIviFragment
import com.dorvonor.playerIvi.common.exception.PlayerException
import com.dorvonor.playerIvi.common.listener.OnPlayerEventListener
import com.dorvonor.playerIvi.common.state.PlayerState
import com.dorvonor.playerIvi.player.model.types.PlayerType
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * Subclasses supply the player type and call initView with their container id.
 */
abstract class MvpIviPlayerFragment<V : MvpView, P : MvpPlayerPresenter<in V>> :
    BaseFragment<V, P>(), OnPlayerEventListener {

    companion object {
        /**
         * Delay in seconds before the first watching report of a newly started item. With an
         * interval of 30, reports go out at 5s, 35s, 65s and so on.
         */
        const val INIT_VIEWING_DELAY = 5L
    }

    /**
     * Set by checkAndPlay and cleared by the next STATE_PLAYING. Only that first playing event
     * uses the short delay and skips the immediate watching report.
     */
    private var isInitPlaying = false

    /**
     * Position sent with every report. onSeek stores it in seconds, while onPosition stores
     * whatever unit the player delivers.
     */
    protected var positionTime = 0L

    /**
     * Current item. Its va fields give host, uniqid and interval to every report, and all of them
     * are null before the first playData.
     */
    var video: VideoIvi? = null

    /**
     * Assigned in initView and cleared in onDestroyView.
     */
    protected var playerIviFragment: PlayerIviFragment? = null

    abstract fun getPlayerType(): PlayerType

    /**
     * Subscription of the pending timer. It is disposed by stopTimer but never reset to null.
     */
    internal var disposable: Disposable? = null

    override fun onListClick() {
        Timber.i("")
    }

    /**
     * Player navigation callbacks do nothing here; subclasses may override them.
     */
    override fun onPreviousClick() {

    }

    override fun onNextClick() {
    }

    override fun onFootballMomentClick() {
    }

    override fun onFootballMoreClick() {

    }

    override fun onLiveClick() {

    }

    override fun onUpsaleClick() {

    }


    /**
     * Does nothing if the fragment is detached or root() yields null.
     */
    override fun onControlsVisibilityChanged(isVisible: Boolean) {
        activity?.root()?.onControlsVisibilityChanged(isVisible)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * The exit report is sent first, while video and positionTime still hold the last values. The
     * listener is then removed so no more events arrive, and the child is removed with
     * commitAllowingStateLoss so this also works after state has been saved.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        notifyExit()
        playerIviFragment?.removeOnPlayerEventListener(this)
        playerIviFragment?.let {
            childFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
        }
        playerIviFragment = null
    }

    /**
     * Reuses a child already registered under the id, for example after recreation, or builds a
     * new one. A new instance is only constructed here; this method commits no transaction for it.
     */
    protected open fun initView(@IdRes playerFragmentId: Int) {
        playerIviFragment =
            (childFragmentManager.findFragmentById(playerFragmentId) as? PlayerIviFragment
                ?: PlayerIviFragment())
                .apply { addOnPlayerEventListener(this@MvpIviPlayerFragment) }
    }


    /**
     * Switching to a different id first sends an exit report for the old item, and the new item
     * starts only when that callback returns, whether it succeeds or fails. For example, with id 1
     * playing, playData with id 2 reports exit for 1 and then plays 2. For the first item or the
     * same id, playback starts directly.
     */
    open fun playData(item: VideoIvi) {
        if (video != null && video?.id != item.id) {
            notifyExit {
                checkAndPlay(item)
            }
        } else {
            checkAndPlay(item)
        }
    }

    private fun checkAndPlay(item: VideoIvi) {
        isInitPlaying = true
        // video must be set before checkItem, because notifyCheck reads host and uniqid from it.
        video = item
        checkItem { playerIviFragment?.playMediaItem(item, getPlayerType()) }
    }




    /**
     * On a player error, both the click and the dismiss paths move focus to the menu, press back
     * to leave the player, and close the dialog.
     */
    override fun onPlayerError(t: PlayerException) {
        val fragment = ErrorFragment.newInstance(getString(R.string.playback_error))
        fragment.show(childFragmentManager, ErrorFragment.TAG)
        fragment.setOnErrorClickListener(object : ErrorFragment.OnErrorClickListener {
            override fun onErrorClick() {
                activity?.root()?.requestFocusWithDelayMenu()
                //forced close
                activity?.root()?.onBackPressed()
                fragment.dismiss()
            }

            override fun onDismiss() {
                activity?.root()?.requestFocusWithDelayMenu()
                //forced close
                activity?.root()?.onBackPressed()
                fragment.dismiss()
            }
        })
    }

    /**
     * Checks the session for the current video with position 0. The listener runs only on success;
     * on failure a session error dialog closes the player.
     */
    fun checkItem(listener: () -> Unit) {
        presenter.notifyCheck(
            video?.va?.host,
            video?.va?.uniqid,
            0,
            object : MediaRepository.StatisticCallback {
                override fun onSuccess() {
                    listener()
                }

                override fun onFailure() {
                    val fragment = ErrorFragment.newInstance(R.string.error_session)
                    fragment.show(childFragmentManager, ErrorFragment.TAG)
                    fragment.setOnErrorClickListener(object :
                        ErrorFragment.OnErrorClickListener {
                        override fun onErrorClick() {
                            activity?.root()?.requestFocusWithDelayMenu()
                            //forced close
                            activity?.root()?.onBackPressed()
                            fragment.dismiss()
                        }

                        override fun onDismiss() {
                            activity?.root()?.requestFocusWithDelayMenu()
                            //forced close
                            activity?.root()?.onBackPressed()
                            fragment.dismiss()
                        }
                    })
                }

            })
    }

    /**
     * The checks are separate ifs, but each state matches at most one of them.
     */
    override fun onStateChanged(state: PlayerState) {
        if (state == PlayerState.STATE_SEEK) {
            presenter.notifyRewinding(
                video?.va?.host,
                video?.va?.uniqid,
                positionTime,
                object : MediaRepository.StatisticCallback {
                    override fun onSuccess() {

                    }

                    override fun onFailure() {
                        // Playback is paused before the session error is shown, so it does not run
                        // behind the dialog.
                        playerIviFragment?.playPauseMediaItem(false)
                        val fragment = ErrorFragment.newInstance(R.string.error_session)
                        fragment.show(childFragmentManager, ErrorFragment.TAG)
                        fragment.setOnErrorClickListener(object :
                            ErrorFragment.OnErrorClickListener {
                            override fun onErrorClick() {
                                activity?.root()?.requestFocusWithDelayMenu()
                                //forced close
                                activity?.root()?.onBackPressed()
                                fragment.dismiss()
                            }

                            override fun onDismiss() {
                                activity?.root()?.requestFocusWithDelayMenu()
                                //forced close
                                activity?.root()?.onBackPressed()
                                fragment.dismiss()
                            }
                        })
                    }

                })
        }
        // Any pending timer is stopped first so that only one timer is ever scheduled. The first
        // playing event after checkAndPlay waits INIT_VIEWING_DELAY seconds. A resume sends a
        // watching report at once and restarts the regular interval. A missing interval becomes 0.
        if (state == PlayerState.STATE_PLAYING) {
            stopTimer()
            if (isInitPlaying) {
                isInitPlaying = false
                startTimer(video?.va?.interval?.toLong() ?: 0, INIT_VIEWING_DELAY)
            } else {
                presenter.notifyWatching(
                    video?.va?.host,
                    video?.va?.uniqid,
                    positionTime,
                    object : MediaRepository.StatisticCallback {
                        override fun onSuccess() {}

                        override fun onFailure() {
                            playerIviFragment?.playPauseMediaItem(false)
                            val fragment = ErrorFragment.newInstance(R.string.error_session)
                            fragment.show(childFragmentManager, ErrorFragment.TAG)
                            fragment.setOnErrorClickListener(object :
                                ErrorFragment.OnErrorClickListener {
                                override fun onErrorClick() {
                                    activity?.root()?.requestFocusWithDelayMenu()
                                    //forced close
                                    activity?.root()?.onBackPressed()
                                    fragment.dismiss()
                                }

                                override fun onDismiss() {
                                    activity?.root()?.requestFocusWithDelayMenu()
                                    //forced close
                                    activity?.root()?.onBackPressed()
                                    fragment.dismiss()
                                }
                            })
                        }

                    })
                startTimer(video?.va?.interval?.toLong() ?: 0)
            }
        }
        // The timer is stopped so no watching reports are sent while paused.
        if (state == PlayerState.STATE_PAUSED) {
            stopTimer()
            presenter.notifyPause(
                video?.va?.host,
                video?.va?.uniqid,
                positionTime,
                object : MediaRepository.StatisticCallback {
                    override fun onSuccess() {}

                    override fun onFailure() {
                        playerIviFragment?.playPauseMediaItem(false)
                        val fragment = ErrorFragment.newInstance(R.string.error_session)
                        fragment.show(childFragmentManager, ErrorFragment.TAG)
                        fragment.setOnErrorClickListener(object :
                            ErrorFragment.OnErrorClickListener {
                            override fun onErrorClick() {
                                activity?.root()?.requestFocusWithDelayMenu()
                                //forced close
                                activity?.root()?.onBackPressed()
                                fragment.dismiss()
                            }

                            override fun onDismiss() {
                                activity?.root()?.requestFocusWithDelayMenu()
                                //forced close
                                activity?.root()?.onBackPressed()
                                fragment.dismiss()
                            }
                        })
                    }

                })
        }
        if (state == PlayerState.STATE_COMPLETED) {
            // notifyExit also stops the timer.
            notifyExit()
        }
    }

    /**
     * The listener runs on both success and failure, so playData's switch to a new item goes ahead
     * even when the exit report fails. On failure, playback is also paused.
     */
    private fun notifyExit(listener: () -> Unit = {}) {
        stopTimer()
        presenter.notifyExitPlayer(
            video?.va?.host,
            video?.va?.uniqid,
            positionTime,
            object : MediaRepository.StatisticCallback {
                override fun onSuccess() {
                    listener()
                }

                override fun onFailure() {
                    listener()
                    playerIviFragment?.playPauseMediaItem(false)
                }

            })
    }

    override fun onSeek(seekTime: Long) {
        // The seek time arrives in milliseconds and is stored in seconds, so 90500 becomes 90.
        positionTime = TimeUnit.MILLISECONDS.toSeconds(seekTime)
    }


    override fun onPosition(positionTime: Long) {
        // The parameter shadows the field, hence the this qualifier.
        this.positionTime = positionTime
    }

    /**
     * This is a one-shot timer that reschedules itself. When it fires it sends a watching report
     * and calls startTimer(interval) again without initInterval, so only the first delay can
     * differ. stopTimer runs first so an earlier timer cannot fire as well. Results are observed
     * on the main thread, where the presenter and fragments are used.
     */
    private fun startTimer(interval: Long, initInterval: Long? = null) {
        stopTimer()
        Single.timer(initInterval ?: interval, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<Long> {
                override fun onSubscribe(d: Disposable) {
                    // This reference is kept so stopTimer can cancel the pending timer.
                    disposable = d
                }

                override fun onSuccess(t: Long) {
                    presenter.notifyWatching(
                        video?.va?.host,
                        video?.va?.uniqid,
                        positionTime,
                        object : MediaRepository.StatisticCallback {
                            override fun onSuccess() {}

                            override fun onFailure() {
                                playerIviFragment?.playPauseMediaItem(false)
                                val fragment = ErrorFragment.newInstance(R.string.error_session)
                                fragment.show(childFragmentManager, ErrorFragment.TAG)
                                fragment.setOnErrorClickListener(object :
                                    ErrorFragment.OnErrorClickListener {
                                    override fun onErrorClick() {
                                        activity?.root()?.requestFocusWithDelayMenu()
                                        //forced close
                                        activity?.root()?.onBackPressed()
                                        fragment.dismiss()
                                    }

                                    override fun onDismiss() {
                                        activity?.root()?.requestFocusWithDelayMenu()
                                        //forced close
                                        activity?.root()?.onBackPressed()
                                        fragment.dismiss()
                                    }
                                })
                            }

                        })
                    startTimer(interval)
                }

                // Errors are ignored; the reporting loop simply ends.
                override fun onError(e: Throwable) {
                }
            })

    }

    private fun stopTimer() {
        // Disposing an already disposed subscription has no effect in RxJava, so repeated calls
        // are harmless.
        disposable?.dispose()
    }
}
