/*
 * Hosts the playback fragment and turns remote and gamepad input into its commands. The fragment
 * is found by tag once in onCreate; if it is missing, every command is silently ignored. Shoulder
 * buttons skip between items, and page and channel keys change the channel; all of these are
 * consumed. L2 and R2 seek but still pass through to the default handling. The analog triggers
 * seek once per press, using a latch with hysteresis.
 */
package com.veldaza.olltvbox.player

import android.app.Fragment
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent

import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.ui.LeanbackActivity

open class PlaybackActivity : LeanbackActivity() {
    var isPlayMenuDisplayed = false

    private var mPlaybackFragment: PlaybackFragment? = null
    private var gamepadTriggerPressed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_playback)
        val fragment: Fragment? = fragmentManager.findFragmentByTag(getString(R.string.playback_tag))
        if (fragment is PlaybackFragment) {
            mPlaybackFragment = fragment
        }
    }

    /**
     * Empty hooks that subclasses may override; PlayDetailsCallback calls hideStub when a live
     * football broadcast is ready.
     */
    open fun showStub() {}
    open fun hideStub() {}

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BUTTON_L1 -> {
                mPlaybackFragment?.skipToPrevious()
                return true
            }
            KeyEvent.KEYCODE_BUTTON_R1 -> {
                mPlaybackFragment?.skipToNext()
                return true
            }

            // L2 and R2 fall through to super.onKeyDown, so this code does not mark them as
            // handled.
            KeyEvent.KEYCODE_BUTTON_L2 ->
                mPlaybackFragment?.rewind()

            KeyEvent.KEYCODE_BUTTON_R2 -> mPlaybackFragment?.fastForward()

            KeyEvent.KEYCODE_PAGE_UP -> {
                onChannelUp()
                return true
            }

            KeyEvent.KEYCODE_PAGE_DOWN -> {
                onChannelDown()
                return true
            }

            KeyEvent.KEYCODE_CHANNEL_UP -> {
                onChannelUp()
                return true
            }

            KeyEvent.KEYCODE_CHANNEL_DOWN -> {
                onChannelDown()
                return true
            }
        }

        return super.onKeyDown(keyCode, event)
    }

    private fun onChannelUp() {
        mPlaybackFragment?.onChannelUp()
    }

    private fun onChannelDown() {
        mPlaybackFragment?.onChannelDown()
    }

    companion object {
        /**
         * ON sits above OFF to give hysteresis: a trigger must exceed 0.5 to fire and both
         * triggers must drop below 0.45 to re-arm.
         */
        private const val GAMEPAD_TRIGGER_INTENSITY_ON = 0.5f
        private const val GAMEPAD_TRIGGER_INTENSITY_OFF = 0.45f
    }

    /**
     * Each trigger press fires only once. For example, left readings of 0.6, 0.55 and 0.47 rewind
     * once, and a reading of 0.4 (with the right trigger also low) re-arms. If both triggers
     * exceed ON together, the left trigger wins.
     */
    override fun onGenericMotionEvent(event: MotionEvent): Boolean {
        if (event.getAxisValue(MotionEvent.AXIS_LTRIGGER) > GAMEPAD_TRIGGER_INTENSITY_ON
                && !gamepadTriggerPressed) {
            mPlaybackFragment?.rewind()
            gamepadTriggerPressed = true
        } else if (event.getAxisValue(MotionEvent.AXIS_RTRIGGER) > GAMEPAD_TRIGGER_INTENSITY_ON
                && !gamepadTriggerPressed) {
            mPlaybackFragment?.fastForward()
            gamepadTriggerPressed = true
        } else if (event.getAxisValue(MotionEvent.AXIS_LTRIGGER) < GAMEPAD_TRIGGER_INTENSITY_OFF
                && event.getAxisValue(MotionEvent.AXIS_RTRIGGER) < GAMEPAD_TRIGGER_INTENSITY_OFF) {
            gamepadTriggerPressed = false
        }

        return super.onGenericMotionEvent(event)
    }
}
