/*
 * The presenter calls initialize with the view's player container, the SDK listener and a settings
 * callback, then prepare for each item, and release when its view is destroyed.
 */
package com.dorvonor.playerIvi.player.adapter

import android.content.Context
import android.widget.FrameLayout
import com.dorvonor.playerIvi.player.model.IMediaItem
import com.dorvonor.playerIvi.player.model.MediaSettings
import com.dorvonor.playerIvi.player.model.types.SettingOption
import ru.valvonex.sdk.player.IviPlayer
import ru.valvonex.sdk.player.IviPlayerListener

/**
 * Wraps the SDK player. Positions and durations are in milliseconds.
 */
interface IPlayerAdapter {
    /**
     * The presenter reads it to decide whether timed text is shown.
     */
    var subsEnabled: Boolean
    var videoSettings: MediaSettings

    fun initialize(context: Context?, playerView: FrameLayout, eventListener: IviPlayerListener, switchSettings: () -> Unit)
    fun prepare(mediaItem: IMediaItem?)
    fun continueWatching()
    fun play()
    fun pause()
    fun release()
    fun seekTo(position: Int)
    fun switchSettings(settings: MediaSettings)
    fun getPlayer(): IviPlayer?
    fun getDuration(): Int
    /**
     * The presenter starts a seek from this value when none is pending.
     */
    fun getCurrentProgress(): Int
    fun isPlaying(): Boolean
    fun hasMediaItem(): Boolean
    fun getMediaSettings(): MediaSettings
    fun getQualities(): List<SettingOption>?
    fun getSubtitles(): List<SettingOption>?
    fun getAudios(): List<SettingOption>?
}
