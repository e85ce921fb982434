/*
 * Fans each player event out to every registered listener: one call on the dispatcher becomes the
 * same call, with the same arguments, on each listener in the order the listeners were first
 * added. The dispatcher is itself an OnPlayerEventListener, so it can stand wherever a single
 * listener is expected. Its only state is the listener set, which add and remove change at any
 * time.
 */
package com.dorvonor.player.common.dispatcher

import com.dorvonor.player.common.exception.PlayerException
import com.dorvonor.player.common.listener.OnPlayerEventListener
import com.dorvonor.player.common.state.PlayerState
import java.util.concurrent.CopyOnWriteArraySet

class PlayerEventsDispatcher : IPlayerEventsDispatcher {

    /**
     * Copy-on-write set, so adding a listener already present does nothing, and each dispatch
     * walks a snapshot: a listener that adds or removes listeners while handling an event changes
     * nothing for that event.
     */
    private val listeners = CopyOnWriteArraySet<OnPlayerEventListener>()

    override fun addOnPlayerEventListener(playerEventListener: OnPlayerEventListener) {
        listeners.add(playerEventListener)
    }

    override fun removeOnPlayerEventListener(playerEventListener: OnPlayerEventListener) {
        // Removing a listener that was never added does nothing.
        listeners.remove(playerEventListener)
    }

    /**
     * Listeners run one after another on the caller's thread; if one throws, the loop stops and
     * the later listeners miss that event.
     */
    override fun onStateChanged(state: PlayerState) = listeners.forEach { it.onStateChanged(state) }

    override fun onPlayerError(t: PlayerException) = listeners.forEach { it.onPlayerError(t) }

    override fun onCountdownCallback() = listeners.forEach { it.onCountdownCallback() }

    override fun onControlsVisibilityChanged(isVisible: Boolean) =
        listeners.forEach { it.onControlsVisibilityChanged(isVisible) }

    override fun onLoaderControlsVisibilityChanged(isVisible: Boolean) =
        listeners.forEach { it.onLoaderControlsVisibilityChanged(isVisible) }

    override fun onPosition(positionTime: Long) = listeners.forEach { it.onPosition(positionTime) }

    override fun onSeek(seekTime: Long, actionNeeded: Boolean) =
        listeners.forEach { it.onSeek(seekTime, actionNeeded) }

    override fun onLiveClick() = listeners.forEach { it.onLiveClick() }

    override fun onListClick() = listeners.forEach { it.onListClick() }

    override fun onFavoriteClick() = listeners.forEach { it.onFavoriteClick() }

    override fun dispatchSwitchChannel(channelNum: Int) =
        listeners.forEach { it.dispatchSwitchChannel(channelNum) }

    override fun onNextClick() = listeners.forEach { it.onNextClick() }

    override fun onPreviousClick() = listeners.forEach { it.onPreviousClick() }

    override fun onPageUp() = listeners.forEach { it.onPageUp() }

    override fun onPageDown() = listeners.forEach { it.onPageDown() }

    override fun onFootballStands() = listeners.forEach { it.onFootballStands() }

    override fun onFootballMoreClick() = listeners.forEach { it.onFootballMoreClick() }

    override fun onFootballMomentClick() = listeners.forEach { it.onFootballMomentClick() }

    override fun onUpsaleClick() = listeners.forEach { it.onUpsaleClick() }
}
