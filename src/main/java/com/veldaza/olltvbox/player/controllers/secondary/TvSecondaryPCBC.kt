/*
 * Builds the secondary control bar for live TV playback. build clears the bar, adds three primary
 * buttons (back to live, TV program, channels) and then a "more" menu, and it always adds that
 * menu because moreButtonNeeded returns true. The menu holds a back-to-start entry followed by the
 * parent's menu entries. Each button's action first calls playbackListener.onClick and then its
 * own handler. updateButtonsState keeps back-to-start disabled and hidden unless the current video
 * is live and can return to start.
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

class TvSecondaryPCBC(
        controlsBar: PlayerControlsContainer,
        video: PlayerModel<*, *>,
        playerAdapter: LeanbackPlayerAdapter,
        playbackListener: PlaybackFragment.PlaylistActionListener?,
        context: Context
) : SecondaryPCBC(controlsBar, video, playerAdapter, playbackListener, context) {

    override fun build() {
        clearItems()
        buildPrimaryItems()
        if (moreButtonNeeded()) buildMoreButtonWithItems()
        // Back to live is hidden at the end of every build, whatever state its entity was created
        // with.
        switchButtonVisibility(Secondary.ID_BACK_TO_LIVE, false)
    }

    override fun buildPrimaryItems() {
        val backToLive = PlayerControlEntity(
                Secondary.ID_BACK_TO_LIVE,
                R.drawable.ic_back, null,
                null,
                context.getString(R.string.popup_text_back_to_live),
                0, 0, 0, { playbackListener?.onClick(); onBackToLiveAction() }, true, null
        )
        val tvProgram = PlayerControlEntity(
                Secondary.ID_PLAY_LIST,
                R.drawable.ic_dvr, null,
                null,
                context.getString(R.string.popup_text_tv_program),
                0, 0, 0, { playbackListener?.onClick(); playbackListener?.onPlayListMenuClick() }, false, null
        )
        val tvChannels = PlayerControlEntity(
                Secondary.ID_MASTER_PLAY_LIST,
                R.drawable.ic_channels, null,
                null,
                context.getString(R.string.popup_text_tv_channels),
                0, 0, 0, { playbackListener?.onClick(); playbackListener?.onChannelsMenuClick() }, false, null
        )
        val primaryItems = ArrayList<PlayerControlEntity>()
        primaryItems.add(backToLive)
        primaryItems.add(tvProgram)
        primaryItems.add(tvChannels)
        setPlayerControlItems(primaryItems)
        // Runs the availability rules right after the new entries are set, so the disabled set
        // matches this build.
        updateButtonsState()
    }

    override fun buildMoreButtonItems(parentId: Int): ArrayList<PlayerControlEntity> {
        val items = ArrayList<PlayerControlEntity>()
        val backToStart = PlayerControlEntity(
                Secondary.ID_BACK_TO_START,
                R.drawable.ic_back_to_start, null, null,
                context.getString(R.string.popup_text_back_to_start),
                0, 0, 0, { playbackListener?.onClick(); playbackListener?.onBackToStart(); onBackToStartAction() }, false, parentId
        )
        items.add(backToStart)
        // Back to start comes first, ahead of whatever entries the parent class supplies for the
        // same parent id.
        items.addAll(super.buildMoreButtonItems(parentId))
        return items
    }

    override fun updateButtonsState() {
        super.updateButtonsState()
        // For example, a live video that cannot return to start gives false, so the id goes into
        // disabledButtonsId and the button is hidden.
        val isButtonAvailable = video.canReturnToStart() && video.isCurrentVideoLive
        if (!isButtonAvailable) {
            disabledButtonsId.add(Secondary.ID_BACK_TO_START)
        } else {
            disabledButtonsId.remove(Secondary.ID_BACK_TO_START)
        }
        // Being available is not enough to show it: the child buttons must also be visible. An
        // available button with the menu collapsed stays hidden but is not in the disabled set.
        switchButtonVisibility(Secondary.ID_BACK_TO_START, isButtonAvailable && isChildButtonsVisible)
    }

    override fun moreButtonNeeded(): Boolean {
        return true
    }
}
