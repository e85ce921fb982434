/*
 * A FrameLayout that inflates the player controls layout and exposes its child views (countdown,
 * upsale panel, buttons, progress bar, text labels) as read-only properties backed by the binding.
 * Key events are filtered in dispatchMediaKeyEvent. Single-digit presses and a fixed set of media,
 * channel, page and focused-progress D-pad keys are consumed and forwarded to the optional actions
 * dispatcher. Every other key goes to the normal FrameLayout handling. The hasRewind and
 * rewindEnable setters together decide whether tvProgress is shown.
 */
package com.dorvonor.player.view.control

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorvonor.player.common.visibility
import com.dorvonor.player.databinding.PlayerControlsBinding
import com.dorvonor.player.databinding.PlayerFootballCountdownTimerBinding
import com.dorvonor.player.view.control.action.IPlayerControlsActionsDispatcher
import com.dorvonor.player.view.control.buttons.view.presentation.ButtonsControlsView
import com.dorvonor.player.view.control.manager.IPlayerControlsStateManager
import com.dorvonor.player.view.control.progress.view.presentation.ProgressControlsView
import com.dorvonor.player.view.text.FontTextView

class PlayerControlsView : FrameLayout {

    constructor(context: Context) : super(context) {
        // Every constructor inflates the layout and attaches it to this view, because binding is a
        // non-null val with no initializer and must be assigned on each construction path.
        binding = PlayerControlsBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Both are nullable and set from outside. While the dispatcher is null, dispatchVisibility
     * does nothing, and handled keys are still consumed without any action.
     */
    var playerControlsActionsDispatcher: IPlayerControlsActionsDispatcher? = null
    var playerControlsStateManager: IPlayerControlsStateManager? = null

    /**
     * Initial values do not run the setter, so tvProgress keeps its layout visibility until one of
     * these two properties is assigned.
     */
    var hasRewind: Boolean = true
        set(value) {
            field = value
            switchProgressRewind()
        }

    var rewindEnable: Boolean = true
        set(value) {
            field = value
            switchProgressRewind()
        }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = PlayerControlsBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        binding = PlayerControlsBinding.inflate(LayoutInflater.from(context), this, true)
    }

    val root: ConstraintLayout
        get() = binding.playerControlsRoot

    val countdown: ConstraintLayout
        get() = binding.playerFootballCountdown.playerFootballCountdownRoot

    val countdownHomeTeam: ImageView
        get() = binding.playerFootballCountdown.playerFootballCountdownHomeTeam

    val countdownAwayTeam: ImageView
        get() = binding.playerFootballCountdown.playerFootballCountdownAwayTeam

    val countdownBackground: ImageView
        get() = binding.playerFootballCountdown.playerFootballCountdownBackground

    val countdownTitle: FontTextView
        get() = binding.playerFootballCountdown.playerFootballCountdownTitle

    val countdownTimer: PlayerFootballCountdownTimerBinding
        get() = binding.playerFootballCountdown.playerFootballCountdownTimer

    val upsale: ConstraintLayout
        get() = binding.playerUpsale.playerUpsaleRoot

    val upsaleImage: ImageView
        get() = binding.playerUpsale.playerUpsaleImage

    val upsaleHomeTeam: ImageView
        get() = binding.playerUpsale.playerFootballUpsaleHomeTeam

    val upsaleAwayTeam: ImageView
        get() = binding.playerUpsale.playerFootballUpsaleAwayTeam

    val upsaleBackground: ImageView
        get() = binding.playerUpsale.playerUpsaleBackground

    val upsaleTitle: FontTextView
        get() = binding.playerUpsale.playerUpsaleTitle

    val upsaleButton: LinearLayout
        get() = binding.playerUpsale.playerUpsaleButtonContainer

    val upsaleButtonLabel: FontTextView
        get() = binding.playerUpsale.playerUpsaleButtonLabel

    val buttons: ButtonsControlsView
        get() = binding.playerButtons

    val progress: ProgressControlsView
        get() = binding.playerProgress

    val tvProgress: FontTextView
        get() = binding.tvPlayerProgress

    val tvPlayerChannelInput: FontTextView
        get() = binding.tvPlayerChannelInput

    private val binding: PlayerControlsBinding

    override fun dispatchKeyEvent(event: KeyEvent) = dispatchMediaKeyEvent(event)

    /**
     * The whole body runs only when a dispatcher is set. The dispatcher is told first, then the
     * root visibility changes.
     */
    fun dispatchVisibility(isVisible: Boolean, neededRootFocus: Boolean = true) {
        playerControlsActionsDispatcher?.let {
            it.dispatchVisibility(isVisible)
            // This is captured before the root changes so that focus moves only when the root was
            // not shown before the call. isShown also reflects the visibility of ancestors.
            val shown = root.isShown
            root.visibility(isVisible)
            if (neededRootFocus && !shown) {
                buttons.requestFocus()
            }
        }
    }

    fun dispatchLoaderVisibility(isVisible: Boolean) {
        playerControlsActionsDispatcher?.dispatchLoaderVisibility(isVisible)
    }

    /**
     * tvProgress is shown only when rewind is enabled but hasRewind is false. If rewindEnable is
     * false, or both are true, it is hidden.
     */
    private fun switchProgressRewind() {
        if (!rewindEnable) {
            tvProgress.visibility(false)
        } else {
            tvProgress.visibility(!hasRewind)
        }
    }

    /**
     * Expects at least six characters laid out as HHMMSS, one per digit view. For example,
     * "013045" fills 0, 1, 3, 0, 4, 5. A shorter string throws StringIndexOutOfBoundsException,
     * and characters after the sixth are ignored.
     */
    fun setTimerTime(time: String) {
        countdownTimer.apply {
            hourOne.text = time[0].toString()
            hourTwo.text = time[1].toString()
            minuteOne.text = time[2].toString()
            minuteTwo.text = time[3].toString()
            secondOne.text = time[4].toString()
            secondTwo.text = time[5].toString()
        }
    }

    /**
     * Forwards digit input and media/progress keys to the dispatcher; unhandled keys go to the default handling.
     */
    private fun dispatchMediaKeyEvent(event: KeyEvent): Boolean {
        val keyCode = event.keyCode
        var displayLabel: String? = event.displayLabel.toString()

        // The label is kept only for an ACTION_DOWN with a non-zero unicode char and a
        // one-character digit label. For example, pressing KEYCODE_5 yields "5", while its
        // ACTION_UP or a letter key yields null.
        if (event.action != KeyEvent.ACTION_DOWN || event.unicodeChar == 0 || displayLabel?.length != 1 || !TextUtils.isDigitsOnly(displayLabel)) {
            displayLabel = null
        }
        // Digits are forwarded before media handling. Because a digit key matches none of the
        // branches below, it ends up consumed by the final return true.
        if (isHandledMediaKey(keyCode) || displayLabel != null) {
            if (displayLabel != null) {
                playerControlsActionsDispatcher?.dispatchDigitClicked(displayLabel)
            }
        } else {
            // Unhandled keys use the default dispatch, so D-pad navigation still works whenever
            // the progress view is not focused.
            return super.dispatchKeyEvent(event)
        }
        if (event.action == KeyEvent.ACTION_DOWN) {
            // Everything below runs only for ACTION_DOWN. ACTION_UP events of handled keys skip it
            // and are consumed by the final return true.
            playerControlsActionsDispatcher?.also { dispatcher ->
                if (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD || (isProgressFastForwardMediaKey(keyCode))) {
                    dispatcher.dispatchOnFastForward()
                    return true
                }
                if (keyCode == KeyEvent.KEYCODE_MEDIA_REWIND ||  (isProgressRewindMediaKey(keyCode))) {
                    dispatcher.dispatchOnRewind()
                    return true
                }
                if (event.repeatCount == 0) {
                    when (keyCode) {
                        KeyEvent.KEYCODE_MEDIA_PLAY -> {
                            dispatcher.dispatchOnPlayPause(true)
                        }

                        KeyEvent.KEYCODE_MEDIA_PAUSE -> {
                            dispatcher.dispatchOnPlayPause(false)
                        }


                        KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                            // The toggle reads the current playing state from the dispatcher and
                            // requests its opposite.
                            dispatcher.dispatchOnPlayPause(!dispatcher.isPlaying())
                        }

                        KeyEvent.KEYCODE_MEDIA_NEXT -> {
                            dispatcher.dispatchOnNext()
                        }

                        KeyEvent.KEYCODE_MEDIA_PREVIOUS -> {
                            dispatcher.dispatchOnPrevious()
                        }

                        // Channel keys and page keys map to the same page actions.
                        KeyEvent.KEYCODE_CHANNEL_UP -> {
                            dispatcher.dispatchOnPageUp()
                        }

                        KeyEvent.KEYCODE_PAGE_UP -> {
                            dispatcher.dispatchOnPageUp()
                        }

                        KeyEvent.KEYCODE_CHANNEL_DOWN -> {
                            dispatcher.dispatchOnPageDown()
                        }

                        KeyEvent.KEYCODE_PAGE_DOWN -> {
                            dispatcher.dispatchOnPageDown()
                        }

                        else -> {
                            // do nothing
                        }
                    }
                }
            }
        }
        // Any handled key that reaches here is reported as consumed, including when no dispatcher
        // is set.
        return true
    }

    /**
     * Decides which keys this view consumes instead of passing them to the default dispatch. The
     * D-pad left and right keys qualify only through the progress-focus checks.
     */
    private fun isHandledMediaKey(keyCode: Int): Boolean {
        return (isProgressMediaKey(keyCode)
                || keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD
                || keyCode == KeyEvent.KEYCODE_MEDIA_REWIND
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY
                || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE
                || keyCode == KeyEvent.KEYCODE_MEDIA_NEXT
                || keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS
                || keyCode == KeyEvent.KEYCODE_CHANNEL_UP
                || keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN
                || keyCode == KeyEvent.KEYCODE_PAGE_UP
                || keyCode == KeyEvent.KEYCODE_PAGE_DOWN)
    }

    private fun isProgressMediaKey(keyCode: Int): Boolean {
        return isProgressRewindMediaKey(keyCode) || isProgressFastForwardMediaKey(keyCode)
    }

    /**
     * D-pad left counts as rewind only while the progress view itself holds focus. isFocused is
     * false when one of its children has focus instead, in which case the key is navigated
     * normally.
     */
    private fun isProgressRewindMediaKey(keyCode: Int): Boolean {
        return keyCode == KeyEvent.KEYCODE_DPAD_LEFT && progress.isFocused
    }

    /**
     * D-pad right counts as fast forward under the same rule: only while the progress view itself
     * is focused.
     */
    private fun isProgressFastForwardMediaKey(keyCode: Int): Boolean {
        return keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && progress.isFocused
    }
}
