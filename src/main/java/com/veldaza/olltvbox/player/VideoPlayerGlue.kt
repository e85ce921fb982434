/*
 * Connects leanback transport controls to the app's row presenter and to an optional action
 * listener. Skip next and skip previous go to the listener. Rewind, fast-forward, overlay hiding,
 * playlist listener setup and control building all go to whatever getRowPresenter returns, and
 * each of these calls does nothing when it returns null.
 */
package com.veldaza.olltvbox.player

import android.content.Context
import androidx.leanback.widget.OllPlaybackTransportControlGlue

import com.google.android.exoplayer2.ext.leanback.LeanbackPlayerAdapter

/**
 * Manages customizing leanback UI. Provides methods triggering updates on leanback
 * UI as well as listening to actions, such as when playback controls are clicked.
 */
class VideoPlayerGlue @JvmOverloads constructor(
        context: Context,
        playerAdapter: LeanbackPlayerAdapter,
        private val mActionListener: OnActionClickedListener? = null)
    : OllPlaybackTransportControlGlue<LeanbackPlayerAdapter>(context, playerAdapter) {

    /**
     * Holds the model last passed to initPlayerControls, and stays null until that first call.
     */
    var video: PlayerModel<*, *>? = null

    override fun next() {
        // If no listener was given at construction, skip actions are ignored.
        if (mActionListener != null)
            mActionListener.onNext()
    }

    override fun previous() {
        if (mActionListener != null)
            mActionListener.onPrevious()
    }

    fun onRewindEvent() {
        getRowPresenter()?.onRewindEvent()
    }

    fun onFastForwardEvent() {
        getRowPresenter()?.onFastForwardEvent()
    }

    fun initPlayerControls(video: PlayerModel<*, *>) {
        this.video = video
        // The presenter is fetched once: first it builds controls for the new model, then it
        // checks the back-to-live button.
        val rowPresenter = getRowPresenter()
        rowPresenter?.buildControls(video)
        rowPresenter?.onCheckBackToLiveButton()
    }

    fun setPlaylistActionListener(listener: PlaybackFragment.PlaylistActionListener?) {
        getRowPresenter()?.setPlaylistActionListener(listener)
    }

    fun onHideControlsOverlay() {
        getRowPresenter()?.onHideControlsOverlay()
    }
}
