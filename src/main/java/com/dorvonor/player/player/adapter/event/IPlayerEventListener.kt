package com.dorvonor.player.player.adapter.event

import com.dorvonor.player.common.exception.PlayerException
import com.dorvonor.player.player.adapter.IPlayerAdapter

/**
 * Playback events of an adapter; the adapter is passed so position, buffer and duration can be read
 * from it.
 */
interface IPlayerEventListener {
    fun onBufferingStateChanged(adapter: IPlayerAdapter)
    fun onPlayStateChanged(adapter: IPlayerAdapter)
    fun onPlayStateCompleted(adapter: IPlayerAdapter)
    fun onCurrentPositionChanged(adapter: IPlayerAdapter)
    fun onBufferedPositionChanged(adapter: IPlayerAdapter)
    fun onDurationChanged(adapter: IPlayerAdapter)
    fun onPlayerError(playerException: PlayerException)
}
