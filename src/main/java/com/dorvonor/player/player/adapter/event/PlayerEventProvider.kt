/*
 * Forwards ExoPlayer events to an IPlayerEventListener, passing the adapter so the listener can
 * read position, duration and state from it. Assigning player moves one internal
 * Player.EventListener from the old instance to the new one. Each player state change turns a
 * self-reposting Handler loop on or off; while it runs, it reports current and buffered position
 * every 500 ms. The same state change keeps the view's screen on only while playback is active.
 */
package com.dorvonor.player.player.adapter.event

import android.os.Handler
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.ui.PlayerView
import com.dorvonor.player.common.exception.PlayerException
import com.dorvonor.player.player.adapter.IPlayerAdapter
import timber.log.Timber

class PlayerEventProvider(
    private val IPlayerAdapter: IPlayerAdapter
) : Runnable {

    var listener: IPlayerEventListener? = null

    var playerView: PlayerView? = null

    /**
     * Handler() binds to the looper of the thread that creates this provider, so the progress loop
     * runs on that thread.
     */
    private val handler = Handler()

    var player: SimpleExoPlayer? = null
        set(value) {
            // Detaching from the previous player first keeps an old instance from still calling
            // into this provider.
            field?.removeListener(eventListener)

            field = value

            field?.addListener(eventListener)
        }

    fun enableProgressUpdates(enabled: Boolean) {
        // Pending posts are removed first, so repeated calls never start a second parallel loop.
        handler.removeCallbacks(this)

        if (enabled) {
            handler.post(this)
        }
    }

    override fun run() {
        listener?.onCurrentPositionChanged(IPlayerAdapter)
        listener?.onBufferedPositionChanged(IPlayerAdapter)

        // Reposting itself makes run a loop that continues until enableProgressUpdates removes the
        // callback.
        handler.postDelayed(this, DEFAULT_PROGRESS_UPDATE_MS)
    }

    private val eventListener = object : Player.EventListener {
        override fun onPositionDiscontinuity(reason: Int) {
            Timber.d("onPositionDiscontinuity: $reason")

            listener?.onCurrentPositionChanged(IPlayerAdapter)
            listener?.onBufferedPositionChanged(IPlayerAdapter)
        }

        override fun onTimelineChanged(timeline: Timeline, manifest: Any?, reason: Int) {
            Timber.d("onTimelineChanged: $timeline")

            listener?.onDurationChanged(IPlayerAdapter)
            listener?.onBufferedPositionChanged(IPlayerAdapter)
            listener?.onCurrentPositionChanged(IPlayerAdapter)
        }

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            Timber.d("onPlayerStateChanged: $playbackState")

            // The screen stays on only when playWhenReady is true and the state is neither idle
            // nor ended; for example, buffering with playWhenReady true keeps it on.
            playerView?.keepScreenOn = (playbackState != Player.STATE_IDLE
                    && playbackState != Player.STATE_ENDED && playWhenReady)

            if (playbackState == Player.STATE_BUFFERING) {
                listener?.onBufferingStateChanged(IPlayerAdapter)
            }

            if (playbackState == Player.STATE_READY) {
                listener?.onPlayStateChanged(IPlayerAdapter)
            }

            if (playbackState == Player.STATE_ENDED) {
                listener?.onPlayStateCompleted(IPlayerAdapter)
            }

            // Polling follows the adapter's isPlaying after every state change and stops whenever
            // the adapter reports not playing.
            enableProgressUpdates(IPlayerAdapter.isPlaying)
        }

        override fun onPlayerError(exception: ExoPlaybackException) {
            Timber.d("onPlayerError: $exception")

            // A null exception message becomes an empty string.
            listener?.onPlayerError(PlayerException(exception.message ?: ""))
        }

        override fun onTracksChanged(
            trackGroups: TrackGroupArray,
            trackSelections: TrackSelectionArray
        ) {
            super.onTracksChanged(trackGroups, trackSelections)

            if (trackGroups.length > 0) {
                Timber.d("trackGroups:" + " " + trackGroups.get(0))
            }

            Timber.d("trackSelections:" + " " + trackSelections)
        }
    }

    companion object {
        private const val DEFAULT_PROGRESS_UPDATE_MS = 500L
    }
}
