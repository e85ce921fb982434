/*
 * Links one controls view with the presenter: attach wires the button clicks to the dispatch
 * methods, and each dispatch forwards to the listener only while one is set, so actions arriving
 * after the presenter unregisters are dropped.
 */
package com.dorvonor.playerIvi.view.control.action

import com.dorvonor.playerIvi.view.control.PlayerIviControlsView

class PlayerControlsActionsDispatcher : IPlayerControlsActionsDispatcher {
    override var playerControlsActionsListener: IPlayerControlsActionsListener? = null

    /**
     * Held only between attach and detach.
     */
    private var controlsView: PlayerIviControlsView? = null

    /**
     * The skip button steps back like the rewind key; the channel button opens the list.
     */
    override fun attachPlayerControlsView(controlsView: PlayerIviControlsView) {
        this.controlsView = controlsView
        // Back reference so the view can reach this dispatcher until detach clears it.
        controlsView.playerControlsActionsDispatcher = this
        with(controlsView.buttons) {
            // The flag asks for the opposite of the current state; with no listener it is true,
            // but the dispatch then goes nowhere.
            getPlayPause().setOnClickListener { dispatchOnPlayPause(!isPlaying()) }
            getPrev().setOnClickListener { dispatchOnPrevious() }
            getNext().setOnClickListener { dispatchOnNext() }
            getSkip().setOnClickListener { dispatchOnRewind() }
            getSettings().setOnClickListener { playerControlsActionsListener?.onSettingsClick() }
            getButtonChannelContainer().setOnClickListener { playerControlsActionsListener?.onListClick() }
        }
    }

    override fun detachPlayerControlsView() {
        // The click listeners set in attach stay on the buttons and still call this dispatcher.
        controlsView?.playerControlsActionsDispatcher = null
        controlsView = null
    }

    override fun isPlaying(): Boolean = playerControlsActionsListener?.isPlaying() ?: false

    override fun dispatchOnPlayPause(play: Boolean) {
        playerControlsActionsListener?.onPlayPauseClick(play)
    }

    override fun dispatchOnRewind() {
        playerControlsActionsListener?.onRewind()
    }

    override fun dispatchOnFastForward() {
        playerControlsActionsListener?.onFastForward()
    }

    override fun dispatchOnNext() {
        playerControlsActionsListener?.onNextClick()
    }

    override fun dispatchOnPrevious() {
        playerControlsActionsListener?.onPreviousClick()
    }

    override fun dispatchVisibility(isVisible: Boolean) {
        playerControlsActionsListener?.onControlsVisibilityChanged(isVisible)
    }

    override fun dispatchLoaderVisibility(isVisible: Boolean) {
        playerControlsActionsListener?.onLoaderVisibilityChanged(isVisible)
    }
}
