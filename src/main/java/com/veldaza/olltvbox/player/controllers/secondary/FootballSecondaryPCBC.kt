/*
 * Builds the secondary control bar for football playback. build clears the bar and installs a
 * single back-to-live control, then always adds a more button. The more button's children are
 * back-to-start followed by the base class's entries. updateButtonsState ties back-to-start to
 * whether the current video is live and whether child buttons are shown. Social buttons are turned
 * off.
 */
package com.veldaza.olltvbox.player.controllers.secondary

import android.content.Context

import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.player.PlaybackFragment
import com.veldaza.olltvbox.player.PlayerControlEntity
import com.veldaza.olltvbox.player.PlayerControlsContainer
import com.veldaza.olltvbox.player.PlayerModel
import com.veldaza.olltvbox.player.controllers.PCBCConstans.Secondary
import com.google.android.exoplayer2.ext.leanback.LeanbackPlayerAdapter

class FootballSecondaryPCBC(controlsBar: PlayerControlsContainer,
                            video: PlayerModel<*, *>,
                            playerAdapter: LeanbackPlayerAdapter,
                            playbackListener: PlaybackFragment.PlaylistActionListener?,
                            context: Context) :
    SecondaryPCBC(controlsBar, video, playerAdapter, playbackListener, context) {

    /**
     * The order matters here: the back-to-live item must be created in buildPrimaryItems before
     * switchButtonVisibility can hide it, so it ends up hidden after every rebuild.
     */
    override fun build() {
        clearItems()
        buildPrimaryItems()
        if (moreButtonNeeded()) {
            buildMoreButtonWithItems()
        }
        // 2001: "back to live" button
        switchButtonVisibility(Secondary.ID_BACK_TO_LIVE, false)
    }

    override fun moreButtonNeeded(): Boolean {
        return true
    }

    override fun buildPrimaryItems() {
        // Replaces the primary items with a one-element list; its action notifies the listener
        // first, if there is one, and then runs the back-to-live handling.
        setPlayerControlItems(ArrayList<PlayerControlEntity>().apply {
            add(
                PlayerControlEntity(
                id = Secondary.ID_BACK_TO_LIVE,
                imageResId = R.drawable.ic_back,
                titleText = context.getString(R.string.popup_text_back_to_live),
                runAction = Runnable {playbackListener?.onClick(); onBackToLiveAction()},
                hasTextField = true
            ))
        })
        updateButtonsState()
    }

    override fun buildMoreButtonItems(parentId: Int): ArrayList<PlayerControlEntity> {
        val items = ArrayList<PlayerControlEntity>().apply {
            add(
                PlayerControlEntity(
                    // 2005: "back to start" button
                    id = Secondary.ID_BACK_TO_START,
                    imageResId = R.drawable.ic_back_to_start,
                    titleText = context.getString(R.string.popup_text_back_to_start),
                    runAction = Runnable {
                        // Both listener calls are skipped when no listener was passed, but
                        // onBackToStartAction still runs.
                        playbackListener?.onClick()
                        playbackListener?.onBackToStart()
                        onBackToStartAction()
                    },
                    parentButtonId = parentId
                )
            )
        }

        // The base entries are appended afterwards, so back-to-start stays first in the submenu.
        items.addAll(super.buildMoreButtonItems(parentId))

        return items
    }

    override fun updateButtonsState() {
        super.updateButtonsState()

        // For example, a non-live video puts back-to-start in the disabled set and hides it, while
        // a live video shows it only while child buttons are visible.
        if (!video.isCurrentVideoLive) {
            disabledButtonsId.add(Secondary.ID_BACK_TO_START)
        }
        switchButtonVisibility(Secondary.ID_BACK_TO_START, video.isCurrentVideoLive && isChildButtonsVisible)
    }

    override fun hasSocialButtons(): Boolean {
        return false
    }
}
