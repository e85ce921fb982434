/*
 * Builds the secondary control bar for radio playback. After clearing, no primary items are added,
 * so the bar holds only the more button, whose children are exactly the base class's entries, and
 * the quality button is turned off.
 */
package com.veldaza.olltvbox.player.controllers.secondary

import android.content.Context

import com.veldaza.olltvbox.player.PlaybackFragment
import com.veldaza.olltvbox.player.PlayerControlEntity
import com.veldaza.olltvbox.player.PlayerControlsContainer
import com.veldaza.olltvbox.player.PlayerModel
import com.google.android.exoplayer2.ext.leanback.LeanbackPlayerAdapter

class RadioSecondaryPCBC(controlsBar: PlayerControlsContainer,
                         video: PlayerModel<*, *>,
                         playerAdapter: LeanbackPlayerAdapter,
                         playbackListener: PlaybackFragment.PlaylistActionListener?,
                         context: Context): SecondaryPCBC(controlsBar, video, playerAdapter, playbackListener, context) {
    override fun build() {
        clearItems()
        buildPrimaryItems()
        if (moreButtonNeeded()) {
            buildMoreButtonWithItems()
        }
    }

    override fun hasQualityButton(): Boolean {
        return false
    }

    override fun moreButtonNeeded(): Boolean {
        return true
    }

    /**
     * Adds no items of its own and only refreshes button state, so the primary row stays empty
     * after clearItems.
     */
    override fun buildPrimaryItems() {
        updateButtonsState()
    }

    override fun buildMoreButtonItems(parentId: Int): ArrayList<PlayerControlEntity> {
        // Copies the base entries into a new list without changing them.
        return ArrayList<PlayerControlEntity>().apply {
            addAll(super.buildMoreButtonItems(parentId))
        }
    }
}
