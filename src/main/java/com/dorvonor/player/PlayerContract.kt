/*
 * Defines the contract between a video player screen and the presenter that drives it. View gives
 * the presenter the Android context, the ExoPlayer PlayerView and SubtitleView to render into, and
 * a way to show a settings picker. Presenter takes the host's lifecycle callbacks in order,
 * playback commands, and events from the player adapter: buffer, progress, duration, state and
 * errors. Because Presenter also extends IPlayerControlsActionsListener, the on-screen control
 * actions reach it through the same interface.
 */
package com.dorvonor.player

import android.content.Context
import android.os.Bundle
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.ui.SubtitleView
import com.dorvonor.player.common.exception.PlayerException
import com.dorvonor.player.common.state.PlayerState
import com.dorvonor.player.player.adapter.IPlayerAdapter
import com.dorvonor.player.player.adapter.event.IPlayerEventListener
import com.dorvonor.player.player.model.FootballTitle
import com.dorvonor.player.player.model.IMediaItem
import com.dorvonor.player.player.model.MediaSettings
import com.dorvonor.player.player.model.types.PlayerType
import com.dorvonor.player.player.model.types.SettingOption
import com.dorvonor.player.view.control.action.IPlayerControlsActionsListener

interface PlayerContract {
    interface View {
        /**
         * Nullable because a Fragment-backed view has no context while detached, so callers must
         * handle null.
         */
        fun getContext(): Context?

        fun getPlayerView(): PlayerView

        fun getSubtitleView(): SubtitleView

        /**
         * Hands the view the current settings plus the quality, subtitle and audio choices; the
         * chosen result is expected back through switchSettings.
         */
        fun showSettings(
            settings: MediaSettings,
            qualities: List<SettingOption>,
            subtitles: List<SettingOption>,
            audios: List<SettingOption>,
        )
    }

    interface Presenter : IPlayerControlsActionsListener {
        /**
         * Receives the view before any other callback; the methods below follow the Fragment
         * lifecycle order from create through destroy.
         */
        fun onAttach(view: View)
        fun onCreate(savedInstanceState: Bundle?)
        fun onViewCreated()
        fun onStart()
        fun onResume()
        fun onPause()
        fun onStop()
        fun onDestroyView()
        fun onDestroy()

        fun playMediaItem(
            item: IMediaItem,
            type: PlayerType,
            eventListener: IPlayerEventListener,
        )

        fun playPauseMediaItem(play: Boolean)

        /**
         * Has the same parameters as playMediaItem; the listener passed here receives the adapter
         * events for the new item.
         */
        fun switchMediaItem(
            item: IMediaItem,
            type: PlayerType,
            eventListener: IPlayerEventListener,
        )

        fun updateLiveTime(item: IMediaItem)

        fun updateFootballTitle(footballTitle: FootballTitle)

        fun showCountdown(item: IMediaItem, playerType: PlayerType)

        fun showUpsale(item: IMediaItem, playerType: PlayerType)

        fun updateFootballLive(media: IMediaItem)


        fun switchSettings(settings: MediaSettings)

        /**
         * The adapter itself is passed so the presenter can read the current buffer, position or
         * duration from it.
         */
        fun onBufferChanged(adapter: IPlayerAdapter)
        fun onProgressChanged(adapter: IPlayerAdapter)
        fun onDurationChanged(adapter: IPlayerAdapter)

        fun onStateChanged(state: PlayerState)

        fun onPlayerError(playerException: PlayerException)
    }
}
