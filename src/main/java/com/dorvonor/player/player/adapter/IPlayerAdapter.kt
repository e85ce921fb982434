package com.dorvonor.player.player.adapter

import com.google.android.exoplayer2.text.TextOutput
import com.google.android.exoplayer2.ui.PlayerView
import com.dorvonor.player.player.adapter.event.IPlayerEventListener
import com.dorvonor.player.player.model.IMediaItem
import com.dorvonor.player.player.model.MediaSettings
import com.dorvonor.player.player.model.types.SettingOption

/**
 * The playback engine behind the player screen. Times are in milliseconds.
 */
interface IPlayerAdapter {
    fun initialize(playerView: PlayerView)
    fun setTextOutput(textOutput: TextOutput)

    /**
     * Builds a player for the item's stream and starts it; eventListener gets its events.
     */
    fun prepare(item: IMediaItem?, eventListener: IPlayerEventListener?)
    fun updateLiveTime(item: IMediaItem)
    fun updateMedia(item: IMediaItem)

    fun play(isFirstRun: Boolean)
    fun pause()
    fun release()
    fun seekTo(position: Long)

    val duration: Long
    val currentProgress: Long
    val bufferedProgress: Long
    val isPlaying: Boolean
    fun hasMediaItem(): Boolean

    fun setVolume(volume: Float)
    fun getVolume(): Float

    val mediaSettings: MediaSettings
    val qualities: List<SettingOption>?
    val subtitles: List<SettingOption>?
    val audios: List<SettingOption>?
    fun switchSettings(settings: MediaSettings)
}
