/*
 * Calls every registered listener in turn for each event, in the order they were added.
 */
package com.dorvonor.playerIvi.common.dispatcher

import com.dorvonor.playerIvi.common.exception.PlayerException
import com.dorvonor.playerIvi.common.listener.OnPlayerEventListener
import com.dorvonor.playerIvi.common.state.PlayerState
import java.util.concurrent.CopyOnWriteArraySet

/**
 * A listener may remove itself while an event is being handed out.
 */
class PlayerEventsDispatcher : IPlayerEventsDispatcher {
    /**
     * The set drops duplicate adds, and each forEach walks a snapshot: a listener removed during a
     * dispatch still gets that event if it comes later in the snapshot, and one added during it
     * first hears the next event.
     */
    private val listeners = CopyOnWriteArraySet<OnPlayerEventListener>()

    override fun addOnPlayerEventListener(playerEventListener: OnPlayerEventListener) {
        listeners.add(playerEventListener)
    }

    override fun removeOnPlayerEventListener(playerEventListener: OnPlayerEventListener) {
        // Removing a listener that was never added has no effect.
        listeners.remove(playerEventListener)
    }

    /**
     * If a listener throws, the exception leaves forEach and the listeners after it miss that
     * event.
     */
    override fun dispatchStateChanged(state: PlayerState) = listeners.forEach { it.onStateChanged(state) }

    override fun dispatchPlayerError(playerException: PlayerException) =
        listeners.forEach { it.onPlayerError(playerException) }

    override fun dispatchControlsVisibilityChanged(isVisible: Boolean) =
        listeners.forEach { it.onControlsVisibilityChanged(isVisible) }

    override fun dispatchLoaderControlsVisibilityChanged(isVisible: Boolean) =
        listeners.forEach { it.onLoaderControlsVisibilityChanged(isVisible) }

    override fun dispatchPosition(positionTime: Long) = listeners.forEach { it.onPosition(positionTime) }

    override fun dispatchSeek(seekTime: Long) = listeners.forEach { it.onSeek(seekTime) }

    override fun dispatchListClick() = listeners.forEach { it.onListClick() }

    override fun dispatchNextClick() = listeners.forEach { it.onNextClick() }

    override fun dispatchPreviousClick() = listeners.forEach { it.onPreviousClick() }
}
