/*
 * Inflates the player control panel, exposes its child views through getters, and ties a shared
 * HintView to the seven player buttons. Each button gets a focus listener that shows the hint for
 * that button on focus gain and hides it on focus loss. The panel's own window origin is read
 * lazily, on first use, and passed to the hint so it can place itself in coordinates relative to
 * this panel. Listeners are registered through post, so they attach only once each button's queued
 * task runs.
 */
package com.dorvonor.playerIvi.view.control.buttons.view.presentation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.dorvonor.playerIvi.databinding.ControlsIviViewBinding
import com.dorvonor.playerIvi.view.control.buttons.view.HintView
import com.dorvonor.playerIvi.view.text.FontTextView

class ButtonsControlsView(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr), ButtonsViewContract.ButtonsView {

    /*
    * Binding layout with programmatically
    * */
    private val binding: ControlsIviViewBinding =
        ControlsIviViewBinding.inflate(LayoutInflater.from(context), this, true)

    private val hints: HintView
        get() = binding.playerHint

    /**
     * One buffer is shared by both lazy origins; each lazy reads what it needs right after its own
     * getLocationInWindow call.
     */
    private val location = IntArray(2)
    /**
     * Read on first focus and cached from then on; if the panel moves later, the hint is placed
     * using the old origin.
     */
    private val topPoint: Int by lazy {
        getLocationInWindow(location)
        location[1]
    }
    private val leftPoint: Int by lazy {
        getLocationInWindow(location)
        location[0]
    }

    /*
    * Views from binding
    * */
    fun getTitle(): FontTextView = binding.playerTitle

    fun getFootballIconTeam1(): ImageView = binding.playerFootballTeamIcon1

    fun getFootballIconTeam2(): ImageView = binding.playerFootballTeamIcon2

    fun getFootballIcon(): ImageView = binding.playerFootballMainIcon

    fun getButtonIntroContainer(): LinearLayout = binding.playerIntroButton

    fun getButtonIntroName(): FontTextView = binding.playerNameIntroButton

    fun getButtonNextEpisodeContainer(): LinearLayout = binding.playerNextEpisodeButton

    fun getButtonNextEpisodeName(): FontTextView = binding.playerNameNextEpisodeButton

    fun getButtonChannelContainer(): LinearLayout = binding.playerChannelButton

    fun getButtonChannelName(): FontTextView = binding.playerNameChannelButton

    fun getButtonChannelNumber(): FontTextView = binding.playerNumberChannelButton

    fun getButtonFootballMoreContainer(): LinearLayout = binding.playerFootballMoreButton

    fun getButtonNameFootballMore(): FontTextView = binding.playerNameFootballMoreButton

    fun getButtonFootballMomentContainer(): LinearLayout =
        binding.playerFootballMomentButton

    fun getButtonNameFootballMoment(): FontTextView = binding.playerNameFootballMomentButton

    fun getFavorite(): Button = binding.playerFavorite

    fun getPrev(): Button = binding.playerPrev

    fun getSkip(): Button = binding.playerSkip

    fun getPlayPause(): Button = binding.playerPlayPause

    fun getNext(): Button = binding.playerNext

    fun getLive(): Button = binding.playerLive

    fun getSettings(): Button = binding.playerSettings

    /**
     * post defers each registration to the button's message queue, so a focus change that happens
     * before the queued task runs shows no hint.
     */
    init {
        getFavorite().post { setupAnchorToTargetView(getFavorite()) }
        getPrev().post { setupAnchorToTargetView(getPrev()) }
        getSkip().post { setupAnchorToTargetView(getSkip()) }
        getPlayPause().post { setupAnchorToTargetView(getPlayPause()) }
        getNext().post { setupAnchorToTargetView(getNext()) }
        getLive().post { setupAnchorToTargetView(getLive()) }
        getSettings().post { setupAnchorToTargetView(getSettings()) }
    }

    /*
    * Constructor
    * */
    constructor(context: Context) : this(context, null)

    /**
     * Both secondary constructors pass to the primary one, with null attrs and defStyleAttr 0
     * where they are not given.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /*Auto positing for hintView*/
    private fun setupAnchorToTargetView(anchorView: Button) {
        // setOnFocusChangeListener replaces any focus listener set earlier on the button; the hint
        // text comes from the button's hint attribute.
        anchorView.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) hints.show(view as Button, leftPoint, topPoint) else hints.hide()
        }
    }
}
