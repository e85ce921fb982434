/*
 * Extends the standard control bar for TV with previous and next channel buttons, which take the
 * place of the item skip buttons. build() lets the parent fill the bar, adds the two channel
 * buttons, hides the item skip buttons and then rechecks visibility through its own
 * checkSkipButtons().
 */
package com.veldaza.olltvbox.player.controllers.primary

import android.content.Context
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.player.PlaybackFragment
import com.veldaza.olltvbox.player.PlayerControlEntity
import com.veldaza.olltvbox.player.PlayerControlsContainer
import com.veldaza.olltvbox.player.PlayerModel
import com.veldaza.olltvbox.player.controllers.PCBCConstans.Primary
import com.google.android.exoplayer2.ext.leanback.LeanbackPlayerAdapter

class TvPrimaryPCBC(controlsBar: PlayerControlsContainer,
                    video: PlayerModel<*, *>,
                    playerAdapter: LeanbackPlayerAdapter,
                    playbackListener: PlaybackFragment.PlaylistActionListener?,
                    context: Context) : PrimaryPCBC(controlsBar, video, playerAdapter, playbackListener, context) {
    override fun build() {
        // The parent's build() already reaches checkSkipButtons() through updateButtonsState().
        // That call dispatches to the override here before the channel buttons are added, so the
        // check is repeated at the end.
        super.build() ///Добавление кнопок быстрого переключения ТВ канала

        val previousMaster = (PlayerControlEntity(Primary.ID_SKIP_MASTER_PREV, R.drawable.ic_channel_previous, null, null, context.getString(R.string.popup_text_prev_channel), 0, 0, 0, Runnable {
            playbackListener?.onClick()
            playbackListener?.onPreviousMaster()
            onBackToActionListener?.onBackToAction(1)
            onBackToActionListener?.onBackToAction(3)
        }, false, null))
        val nextMaster = (PlayerControlEntity(Primary.ID_SKIP_MASTER_NEXT, R.drawable.ic_channel_next, null, null, context.getString(R.string.popup_text_next_channel), 0, 0, 0, Runnable {
            playbackListener?.onClick()
            playbackListener?.onNextMaster()
            onBackToActionListener?.onBackToAction(1)
            onBackToActionListener?.onBackToAction(3)
        }, false, null))
        val buttons = ArrayList<PlayerControlEntity>()
        buttons.add(previousMaster)
        buttons.add(nextMaster)
        setPlayerControlItems(buttons)
        // These are hidden unconditionally, and the override below never touches these ids, so
        // they stay hidden.
        switchButtonVisibility(Primary.ID_SKIP_NEXT, false)
        switchButtonVisibility(Primary.ID_SKIP_PREV, false)
        checkSkipButtons()
    }

    /**
     * Also sets seek-button visibility, then shows each channel button only when the model has a
     * next or previous entry.
     */
    public override fun checkSkipButtons() {
        switchSeekButtonsVisibility(!video!!.isCurrentVideoLive)
        switchButtonVisibility(Primary.ID_SKIP_MASTER_NEXT, video!!.hasNext())
        switchButtonVisibility(Primary.ID_SKIP_MASTER_PREV, video!!.hasPrevious())
    }

}
