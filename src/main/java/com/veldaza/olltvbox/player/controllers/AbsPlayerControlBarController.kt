/*
 * Base for controllers that fill a PlayerControlsContainer with control items and then toggle
 * their visibility, text and state by integer id. Subclasses supply build and updateButtonsState;
 * updateItem reruns the latter after replacing the current model. Items are tracked in a map keyed
 * by entity id, so calls with an id that was never added do nothing. Ids in disabledButtonsId stay
 * hidden whatever visibility is requested.
 */
package com.veldaza.olltvbox.player.controllers

import android.content.Context
import android.view.View

import com.veldaza.olltvbox.player.PlaybackFragment
import com.veldaza.olltvbox.player.PlayerControlEntity
import com.veldaza.olltvbox.player.PlayerControlItem
import com.veldaza.olltvbox.player.PlayerControlsContainer
import com.veldaza.olltvbox.player.PlayerModel
import com.google.android.exoplayer2.ext.leanback.LeanbackPlayerAdapter

abstract class AbsPlayerControlBarController(
    private val controlsBar: PlayerControlsContainer,
    var video: PlayerModel<*, *>,
    val playerAdapter: LeanbackPlayerAdapter,
    val playbackListener: PlaybackFragment.PlaylistActionListener?,
    val context: Context
) {

    /**
     * Maps entity id to its item; if an id repeats, the map keeps only the last item added.
     */
    private val buttonsList = HashMap<Int, PlayerControlItem>()

    /**
     * Ids here are forced to GONE by switchButtonVisibility even when show is true.
     */
    internal val disabledButtonsId = ArrayList<Int>()

    var onBackToActionListener: OnBackToActionListener? = null

    abstract fun build()

    fun requestFocus() {
        controlsBar.requestFocus()
    }

    internal fun clearItems() {
        // Clears the map and the container together, so no id keeps pointing at a removed view.
        buttonsList.clear()
        controlsBar.removeAllViews()
    }

    internal fun setPlayerControlItems(playerControlItems: ArrayList<PlayerControlEntity>) {
        for (entity in playerControlItems) {
            val item: PlayerControlItem = controlsBar.addItem(entity)
            buttonsList[entity.id] = item
        }
    }

    abstract fun updateButtonsState()

    fun updateItem(video: PlayerModel<*, *>) {
        this.video = video
        updateButtonsState()
    }

    internal fun switchButtonVisibility(buttonId: Int, show: Boolean) {
        val button = buttonsList[buttonId]
        // For example, show=true for an id listed in disabledButtonsId still gives GONE, and an
        // unknown id changes nothing.
        button?.visibility = if (show && !disabledButtonsId.contains(buttonId)) View.VISIBLE else View.GONE
    }

    internal fun switchChildButtonsVisibility(parentId: Int, state: Boolean) {
        for (entry in buttonsList) {
            val playerControlItem = entry.value
            // Only children whose parentId equals the given parent are switched, each looked up by
            // its own itemId, so the disabled-id rule still applies. Items with no parent or no
            // itemId are skipped.
            if (playerControlItem.parentId == null || parentId != playerControlItem.parentId) continue
            val itemId = playerControlItem.itemId
            if (itemId != null) {
                switchButtonVisibility(itemId, state)
            }
        }
    }

    internal fun setTextToButton(buttonId: Int, text: String?) {
        val item = buttonsList[buttonId]
        item?.setItemText(text)
    }

    fun switchButtonState(buttonId: Int, state: Boolean) {
        val item = buttonsList[buttonId]
        item?.switchState(state)
    }

    /**
     * The constants below are the action codes passed to onBackToAction.
     */
    interface OnBackToActionListener {
        fun onBackToAction(action: Int)

        companion object {
            const val ACTION_BACK_TO_LIVE = 1
            const val ACTION_BACK_TO_START = 2
            const val ACTION_HIDE_MORE = 3
            const val ACTION_SHOW_BACK_TO_LIVE = 4
        }
    }

    fun onHideControlsOverlay() {
        for (entry in buttonsList) {
            entry.value.onHideControlsOverlay()
        }
    }

}
