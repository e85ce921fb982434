/*
 * Declares the contract between a player screen and its presenter. The view exposes the frame that
 * hosts the player, the text view for subtitles, and a call to show settings with optional
 * quality, subtitle and audio lists. The presenter also serves as the controls actions listener.
 * It receives lifecycle calls from the hosting fragment, starts and toggles playback, and exposes
 * the current player. It also takes player events, from seek and tick through buffering and splash
 * to timed text and errors.
 */
package com.dorvonor.playerIvi

import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import com.dorvonor.playerIvi.player.model.IMediaItem
import com.dorvonor.playerIvi.player.model.MediaSettings
import com.dorvonor.playerIvi.player.model.types.PlayerType
import com.dorvonor.playerIvi.player.model.types.SettingOption
import com.dorvonor.playerIvi.view.control.action.IPlayerControlsActionsListener
import ru.valvonex.sdk.player.IviPlayer
import ru.valvonex.sdk.player.IviPlayerError
import ru.valvonex.sdk.player.IviPlayerListener

interface PlayerContract {

    interface View {
        fun getPlayerView(): FrameLayout
        fun getSubtitleView(): TextView
        fun showSettings(
            settings: MediaSettings,
            qualities: List<SettingOption>?,
            subtitles: List<SettingOption>?,
            audios: List<SettingOption>?
        )
    }

    interface Presenter : IPlayerControlsActionsListener {

        fun onAttach(view: View)
        fun onStart(iviPlayer: IviPlayer?)
        fun onStop(iviPlayer: IviPlayer?, stoppedByUser: Boolean)
        fun onPause(iviPlayer: IviPlayer?)
        fun onResume(iviPlayer: IviPlayer?)
        fun onViewCreated(context: Context?, eventListener: IviPlayerListener)
        fun onPlayerSurfaceDestroyed()

        // send this event in onDestroyView() in own fragment view
        fun onDestroyView()

        // send this event in onDestroy() in own fragment view
        fun onDestroy()

        fun playMediaItem(item: IMediaItem, type: PlayerType)
        /**
         * Nullable, and the lifecycle and event methods likewise accept a nullable player.
         */
        val player: IviPlayer?
        fun playPauseMediaItem(play: Boolean)

        /*Player listener events*/
        fun onSeek(iviPlayer: IviPlayer?, toPositionMs: Int)
        fun onTick(iviPlayer: IviPlayer?, tickMs: Int)
        fun onError(iviPlayer: IviPlayer?, error: IviPlayerError)
        fun onStartBuffering(iviPlayer: IviPlayer?)
        fun onSplashHid(iviPlayer: IviPlayer?)
        fun onSplashShowed(iviPlayer: IviPlayer?)
        fun onBuffering(iviPlayer: IviPlayer?, bufferingProgress: Int)
        fun onEndBuffering(iviPlayer: IviPlayer?)
        fun onSingleEndBuffering(iviPlayer: IviPlayer?)
        fun onTimedText(iviPlayer: IviPlayer?, index: Int, text: CharSequence?)

        fun switchSettings(settings: MediaSettings)

    }

}
