package com.dorvonor.player.common.dispatcher

import com.dorvonor.player.common.listener.OnPlayerEventListener

/**
 * Hands each player event to every listener added here.
 */
interface IPlayerEventsDispatcher : OnPlayerEventListener {
    fun addOnPlayerEventListener(playerEventListener: OnPlayerEventListener)
    fun removeOnPlayerEventListener(playerEventListener: OnPlayerEventListener)
}
