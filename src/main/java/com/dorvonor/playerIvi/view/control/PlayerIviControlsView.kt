/*
 * Hosts the player controls layout and exposes its root, button row and progress view, and takes
 * remote key events before normal dispatch. Media keys, and D-pad left or right while the progress
 * view itself has focus, become calls on playerControlsActionsDispatcher and are consumed. Every
 * other key goes on to the standard FrameLayout handling. dispatchVisibility and
 * dispatchLoaderVisibility forward to the same dispatcher, so no action is dispatched on any of
 * these paths until it is set.
 */
package com.dorvonor.playerIvi.view.control

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorvonor.playerIvi.common.visibility
import com.dorvonor.playerIvi.databinding.PlayerIviControlsBinding
import com.dorvonor.playerIvi.view.control.action.IPlayerControlsActionsDispatcher
import com.dorvonor.playerIvi.view.control.buttons.view.presentation.ButtonsControlsView
import com.dorvonor.playerIvi.view.control.manager.IPlayerControlsStateManager
import com.dorvonor.playerIvi.view.control.progress.view.presentation.ProgressControlsView

class PlayerIviControlsView : FrameLayout {

    constructor(context: Context) : super(context) {
        binding = PlayerIviControlsBinding.inflate(LayoutInflater.from(context), this, true)
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = PlayerIviControlsBinding.inflate(LayoutInflater.from(context), this, true)
    }
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        binding = PlayerIviControlsBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Assigned by whichever constructor runs; each one inflates the layout into this view with
     * attachToParent true.
     */
    private val binding: PlayerIviControlsBinding

    val root: ConstraintLayout
        get() = binding.playerControlsRoot

    val buttons: ButtonsControlsView
        get() = binding.playerButtons

    val progress: ProgressControlsView
        get() = binding.playerProgress

    var playerControlsActionsDispatcher: IPlayerControlsActionsDispatcher? = null

    var playerControlsStateManager: IPlayerControlsStateManager? = null

    /**
     * A handled media key returns true, so super never sees it and focus does not move on D-pad
     * left or right.
     */
    override fun dispatchKeyEvent(event: KeyEvent) =
        dispatchMediaKeyEvent(event) || super.dispatchKeyEvent(event)

    @Suppress("ComplexMethod")
    private fun dispatchMediaKeyEvent(event: KeyEvent): Boolean {

        val keyCode = event.keyCode
        if (!isHandledMediaKey(keyCode)) {
            return false
        }
        // Only key-down acts. The matching key-up is still consumed by the return true below, even
        // when no dispatcher is set.
        if (event.action == KeyEvent.ACTION_DOWN) {
            playerControlsActionsDispatcher?.let {
                when {
                    // Seek keys fire on every down event, repeats included, so holding the key
                    // keeps seeking.
                    keyCode == KeyEvent.KEYCODE_MEDIA_REWIND || isProgressRewindMediaKey(keyCode) ->
                        it.dispatchOnRewind()
                    keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD || isProgressFastForwardMediaKey(keyCode) ->
                        it.dispatchOnFastForward()
                    // Other keys act only on the first press of a hold, so a held play/pause
                    // toggles once.
                    event.repeatCount == 0 ->
                        when (keyCode) {
                            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                                // Toggles from the dispatcher's own playing state: when isPlaying
                                // returns true, dispatchOnPlayPause(false) is sent, and the
                                // reverse.
                                val currentState = it.isPlaying()
                                val newState = !currentState
                                it.dispatchOnPlayPause(newState)
                            }
                            KeyEvent.KEYCODE_MEDIA_PLAY -> it.dispatchOnPlayPause(true)
                            KeyEvent.KEYCODE_MEDIA_PAUSE -> it.dispatchOnPlayPause(false)
                            KeyEvent.KEYCODE_MEDIA_NEXT -> it.dispatchOnNext()
                            KeyEvent.KEYCODE_MEDIA_PREVIOUS -> it.dispatchOnPrevious()
                        }
                }
            }
        }
        return true
    }

    private fun isHandledMediaKey(keyCode: Int): Boolean {
        return keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD ||
            keyCode == KeyEvent.KEYCODE_MEDIA_REWIND ||
            keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE ||
            keyCode == KeyEvent.KEYCODE_MEDIA_PLAY ||
            keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE ||
            keyCode == KeyEvent.KEYCODE_MEDIA_NEXT ||
            keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS ||
            isProgressMediaKey(keyCode)
    }

    private fun isProgressMediaKey(keyCode: Int): Boolean {
        return isProgressRewindMediaKey(keyCode) || isProgressFastForwardMediaKey(keyCode)
    }

    private fun isProgressRewindMediaKey(keyCode: Int): Boolean {
        // isFocused is true only when the progress view itself holds focus, not a child of it.
        // Otherwise left and right stay normal focus moves.
        return keyCode == KeyEvent.KEYCODE_DPAD_LEFT && progress.isFocused
    }

    private fun isProgressFastForwardMediaKey(keyCode: Int): Boolean {
        return keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && progress.isFocused
    }

    fun dispatchVisibility(isVisible: Boolean) {
        // With no dispatcher set, the controls' visibility is not changed either.
        playerControlsActionsDispatcher?.let {
            it.dispatchVisibility(isVisible)
            // Read before the visibility changes, so the buttons get focus only when the controls
            // were not shown. isShown is also false when an ancestor is hidden.
            val isControlsVisible = root.isShown
            root.visibility(isVisible)
            if (!isControlsVisible) {
                buttons.requestFocus()
            }
        }
    }

    fun dispatchLoaderVisibility(isVisible: Boolean) {
        playerControlsActionsDispatcher?.dispatchLoaderVisibility(isVisible)
    }
}
