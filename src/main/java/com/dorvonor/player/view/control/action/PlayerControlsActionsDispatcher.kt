/*
 * Connects the controls view to the action listeners. Attaching stores the view, gives the view a
 * reference back to this dispatcher, and sets a click handler on each button. Each dispatch
 * method, or the click handler directly, then calls the matching method on every listener in the
 * order they were added. A click can only reach listeners once attach has run. Detach clears both
 * references but leaves the buttons' click handlers, which still point at this dispatcher.
 */
package com.dorvonor.player.view.control.action

import com.dorvonor.player.view.control.PlayerControlsView
import java.util.concurrent.CopyOnWriteArraySet

class PlayerControlsActionsDispatcher : IPlayerControlsActionsDispatcher {

    /**
     * Same copy-on-write set as the events dispatcher: duplicates are ignored, and each dispatch
     * walks a snapshot of the listeners.
     */
    private val listeners = CopyOnWriteArraySet<IPlayerControlsActionsListener>()
    private var controlsView: PlayerControlsView? = null

    /**
     * Takes the view's key events and wires each button to its action.
     */
    override fun attachPlayerControlsView(controlsView: PlayerControlsView) {
        this.controlsView = controlsView
        controlsView.playerControlsActionsDispatcher = this
        controlsView.buttons.apply {
            // The toggle asks for the opposite of isPlaying(): with no listener, or none playing,
            // a click requests play (true); if any listener is playing, it requests pause (false).
            playPause.setOnClickListener { dispatchOnPlayPause(!isPlaying()) }
            // The button named skip rewinds; no button here calls dispatchOnFastForward.
            skip.setOnClickListener { dispatchOnRewind() }
            prev.setOnClickListener { dispatchOnPrevious() }
            next.setOnClickListener { dispatchOnNext() }
            // The next-episode container fires the same onNextClick as the next button.
            buttonNextEpisodeContainer.setOnClickListener { dispatchOnNext() }
            live.setOnClickListener { listeners.forEach { it.onLiveClick() } }
            settings.setOnClickListener { listeners.forEach { it.onSettingsClick() } }
            favorite.setOnClickListener { listeners.forEach { it.onFavoriteClick() } }
            buttonChannelContainer.setOnClickListener { listeners.forEach { it.onListClick() } }
            footballIcon.setOnClickListener { listeners.forEach { it.onFootballStands() } }
            buttonFootballMoreContainer.setOnClickListener { listeners.forEach { it.onFootballMoreClick() } }
            buttonFootballMomentContainer.setOnClickListener { listeners.forEach { it.onFootballMomentClick() } }
        }
        // The upsale button sits on the controls view itself, outside its button set.
        controlsView.upsaleButton.setOnClickListener { listeners.forEach { it.onUpsaleClick() } }
    }

    override fun detachPlayerControlsView() {
        // The view's back reference is cleared first, while controlsView still points at it.
        controlsView?.playerControlsActionsDispatcher = null
        controlsView = null
    }

    override fun addPlayerControlsActionsListener(listener: IPlayerControlsActionsListener) {
        listeners.add(listener)
    }

    override fun removePlayerControlsActionsListener(listener: IPlayerControlsActionsListener) {
        listeners.remove(listener)
    }

    override fun dispatchOnPlayPause(play: Boolean) = listeners.forEach { it.onPlayPause(play) }

    /**
     * any() stops at the first listener answering true, so later listeners are not asked.
     */
    override fun isPlaying(): Boolean = listeners.any { it.isPlaying() }

    override fun dispatchOnFastForward() = listeners.forEach { it.onFastForward() }

    override fun dispatchOnRewind() = listeners.forEach { it.onRewind() }

    override fun dispatchOnNext() = listeners.forEach { it.onNextClick() }

    override fun dispatchOnPrevious() = listeners.forEach { it.onPreviousClick() }

    override fun dispatchOnPageUp() = listeners.forEach { it.onPageUp() }

    override fun dispatchOnPageDown() = listeners.forEach { it.onPageDown() }

    override fun dispatchDigitClicked(digit: String) = listeners.forEach { it.onDigitClicked(digit) }

    override fun dispatchVisibility(isVisible: Boolean) =
        listeners.forEach { it.onControlsVisibilityChanged(isVisible) }

    override fun dispatchLoaderVisibility(isVisible: Boolean) =
        listeners.forEach { it.onLoaderControlsVisibilityChanged(isVisible) }
}
