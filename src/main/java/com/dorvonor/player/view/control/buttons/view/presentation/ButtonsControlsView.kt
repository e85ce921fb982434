/*
 * Hosts the player's control buttons and a shared HintView, and exposes the inflated child views
 * as properties. Each anchored button gets a focus listener, installed through post, that shows
 * the hint over the focused button and hides it when focus leaves. The switch-channel button also
 * toggles the hint on click while focused and reports the click through onHintClicked. focusSearch
 * forwards vertical navigation from the switch-channel button to onFocusSearchDirection before
 * falling through to the normal search.
 */
package com.dorvonor.player.view.control.buttons.view.presentation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import com.dorvonor.player.databinding.ControlsViewBinding

class ButtonsControlsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr),
    ButtonsViewContract.ButtonsView {
    private val binding = ControlsViewBinding.inflate(LayoutInflater.from(context), this, true)
    private val hints by lazy { binding.playerHint }
    /**
     * Scratch buffer shared by both lazy position lookups.
     */
    private val location = IntArray(2)
    // Window position of this view, resolved once on first use
    private val topPoint by lazy {
        getLocationInWindow(location)
        location[1]
    }
    /**
     * Computed on first use and never again, so hint positions assume this view stays where it was
     * at that moment.
     */
    private val leftPoint by lazy {
        getLocationInWindow(location)
        location[0]
    }
    /**
     * Both callbacks are optional; while null, the matching events are simply not reported.
     */
    var onFocusSearchDirection: OnFocusSearchDirection? = null
    var onHintClicked: OnHintClicked? = null
    val title
        get() = binding.playerTitle
    val subTitle
        get() = binding.playerSubTitle
    val buttonIntroContainer
        get() = binding.playerIntroButton
    val buttonIntroName
        get() = binding.playerNameIntroButton
    val buttonNextEpisodeContainer
        get() = binding.playerNextEpisodeButton
    val buttonNextEpisodeName
        get() = binding.playerNameNextEpisodeButton
    val buttonChannelContainer
        get() = binding.playerChannelButton
    val buttonChannelName
        get() = binding.playerNameChannelButton
    val buttonChannelNumber
        get() = binding.playerNumberChannelButton
    val buttonFootballMoreContainer
        get() = binding.playerFootballMoreButton
    val buttonNameFootballMore
        get() = binding.playerNameFootballMoreButton
    val buttonFootballMomentContainer
        get() = binding.playerFootballMomentButton
    val buttonNameFootballMoment
        get() = binding.playerNameFootballMomentButton
    val footballIcon
        get() = binding.playerFootballMainIcon
    val playerSwitchChannel
        get() = binding.playerSwitchChannel
    val favorite
        get() = binding.playerFavorite
    val prev
        get() = binding.playerPrev
    val skip
        get() = binding.playerSkip
    val playPause
        get() = binding.playerPlayPause
    val next
        get() = binding.playerNext
    val live
        get() = binding.playerLive
    val settings
        get() = binding.playerSettings

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null)

    /**
     * Each listener setup is posted to the button's message queue instead of running immediately
     * during construction.
     */
    init {
        favorite.post { setupAnchorToTargetView(favorite) }
        prev.post { setupAnchorToTargetView(prev) }
        skip.post { setupAnchorToTargetView(skip) }
        playPause.post { setupAnchorToTargetView(playPause) }
        next.post { setupAnchorToTargetView(next) }
        live.post { setupAnchorToTargetView(live) }
        settings.post { setupAnchorToTargetView(settings) }
        footballIcon.post { setupAnchorToTargetView(footballIcon) }
        playerSwitchChannel.post { setupAnchorToTargetView(playerSwitchChannel) }
        // Clicks act only while the button has focus; isShown also accounts for ancestor
        // visibility, so a hidden hint is shown and a visible one is hidden.
        playerSwitchChannel.setOnClickListener {
            if (playerSwitchChannel.isFocused) {
                onHintClicked?.onClick()
                if (!hints.isShown) hints.show(playerSwitchChannel, leftPoint, topPoint)
                else hints.hide()
            }
        }
        // The name's selected state follows the container's focus.
        buttonChannelContainer.setOnFocusChangeListener { _, hasFocus ->
            buttonChannelName.isSelected = hasFocus
        }
    }

    /**
     * Replaces any focus listener already on the button; the cast to Button holds because only
     * Buttons are passed in.
     */
    private fun setupAnchorToTargetView(button: Button) {
        button.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) hints.show(view as Button, leftPoint, topPoint) else hints.hide()
        }
    }

    /**
     * Only while the switch-channel button has focus, an up or down search is reported when
     * focused is null or declares a next-focus id in that direction (-1 means none). Other
     * directions are ignored, and the returned view still comes from the default search.
     */
    override fun focusSearch(focused: View?, direction: Int): View? {
        if (playerSwitchChannel.isFocused) {
            when (direction) {
                FOCUS_UP -> {
                    if (focused == null || focused.nextFocusUpId != -1) {
                        onFocusSearchDirection?.onFocusSearch(direction)
                    }
                }
                FOCUS_DOWN -> {
                    if (focused == null || focused.nextFocusDownId != -1) {
                        onFocusSearchDirection?.onFocusSearch(direction)
                    }
                }
            }
        }
        return super.focusSearch(focused, direction)
    }

    /**
     * Receives the FOCUS_UP or FOCUS_DOWN constant from focusSearch.
     */
    interface OnFocusSearchDirection {
        fun onFocusSearch(direction: Int)
    }

    /**
     * Called on a focused click of the switch-channel button, before the hint is toggled.
     */
    interface OnHintClicked {
        fun onClick()
    }
}
