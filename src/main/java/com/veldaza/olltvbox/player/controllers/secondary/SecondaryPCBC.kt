/*
 * Builds the player's secondary control bar around a "more" button whose child row holds favorite,
 * parental, quality, subtitles and audio buttons. build clears the bar, adds the primary items
 * (none here), then the more button and its children, and finally syncs enabled and selected
 * states from the video. Each child action notifies playbackListener, opens a menu through it, and
 * gets an OnStateChangedListener back that updates the button's selected state.
 * isChildButtonsVisible is the shared open/closed flag for the child row. The class also formats a
 * seconds counter as text on the back-to-live button.
 */
package com.veldaza.olltvbox.player.controllers.secondary

import android.content.Context

import com.veldaza.olltvbox.OllTvApplication
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.player.PlaybackFragment
import com.veldaza.olltvbox.player.PlayerControlEntity
import com.veldaza.olltvbox.player.PlayerControlsContainer
import com.veldaza.olltvbox.player.PlayerModel
import com.veldaza.olltvbox.player.controllers.AbsPlayerControlBarController
import com.veldaza.olltvbox.player.controllers.OnStateChangedListener
import com.veldaza.olltvbox.player.controllers.PCBCConstans.Secondary
import com.google.android.exoplayer2.ext.leanback.LeanbackPlayerAdapter

import java.util.concurrent.TimeUnit

open class SecondaryPCBC(controlsBar: PlayerControlsContainer, video: PlayerModel<*, *>, playerAdapter: LeanbackPlayerAdapter, playbackListener: PlaybackFragment.PlaylistActionListener?, context: Context) : AbsPlayerControlBarController(controlsBar, video, playerAdapter, playbackListener, context) {
    /**
     * Read and flipped by onMoreButtonClick, hideMoreButtons and updateButtonsState, so a rebuild
     * keeps the row open or closed as it was; the private setter lets only this class change it.
     */
    protected var isChildButtonsVisible = false
        private set

    override fun build() {
        // Clearing first keeps repeated build calls from stacking duplicate buttons.
        clearItems()
        buildPrimaryItems()
        if (moreButtonNeeded()) {
            buildMoreButtonWithItems()
        }
    }

    open fun buildPrimaryItems() {}
    open fun buildMoreButtonWithItems() {
        val moreBtn = PlayerControlEntity(
                Secondary.ID_MORE,
                R.drawable.ic_more_vert,
                R.drawable.ic_more_horiz,
                titleText = context.getString(R.string.popup_text_more),
                runAction = Runnable { onMoreButtonClick() }
        )
        // The parent goes in first; the children link to it only through parentButtonId set from
        // moreBtn.id.
        setPlayerControlItems(arrayListOf(moreBtn))
        setPlayerControlItems(buildMoreButtonItems(moreBtn.id))
        // Runs after the children exist so the disabled set, visibility and selected states apply
        // to real items.
        updateButtonsState()
    }

    /**
     * Toggles rather than sets, so two presses return the row to where it started.
     */
    private fun onMoreButtonClick() {
        playbackListener?.onClick()
        isChildButtonsVisible = !isChildButtonsVisible
        switchChildButtonsVisibility(
                Secondary.ID_MORE,
                isChildButtonsVisible
        )
        switchButtonState(Secondary.ID_MORE, isChildButtonsVisible)
    }

    /**
     * Forces the row closed whatever its current state, unlike the toggle in onMoreButtonClick.
     */
    fun hideMoreButtons(){
        isChildButtonsVisible = false
        switchChildButtonsVisibility(
                Secondary.ID_MORE,
                isChildButtonsVisible
        )
        switchButtonState(Secondary.ID_MORE, isChildButtonsVisible)
    }

    internal fun onBackToLiveAction() {
        playbackListener?.onBackToLive()
        onBackToActionListener?.onBackToAction(1)
    }

    internal fun onBackToStartAction() {
        // Goes through onMoreButtonClick, so it also fires playbackListener.onClick and flips the
        // child row's visibility before sending code 2; onBackToLiveAction sends 1 and leaves the
        // row alone.
        onMoreButtonClick()
        onBackToActionListener?.onBackToAction(2)
    }

    /**
     * Order is social buttons (when hasSocialButtons is true), then quality (when hasQualityButton
     * is true), then subtitles and audio, which are always added; subclasses change the set
     * through those two hooks.
     */
    open fun buildMoreButtonItems(parentId: Int): ArrayList<PlayerControlEntity> {
        val items = ArrayList<PlayerControlEntity>()
        if (hasSocialButtons()) {
            items.addAll(buildSocialButtons(parentId))
        }
        if(hasQualityButton()){
            items.add(PlayerControlEntity(
                    Secondary.ID_QUALITY,
                    R.drawable.ic_quality,
                    titleText = context.getString(R.string.popup_text_quality),
                    parentButtonId = parentId,
                    runAction = Runnable {
                        playbackListener?.onClick()
                        // The menu reports its outcome later through this callback, which sets the
                        // quality button's selected state.
                        playbackListener?.onQualityMenuClick(object : OnStateChangedListener {
                            override fun onStateChanged(isChanged: Boolean) {
                                switchButtonState(Secondary.ID_QUALITY, isChanged)
                            }

                        })
                    }
            ))
        }
        items.add(PlayerControlEntity(
                Secondary.ID_SUBTITLES,
                R.drawable.ic_subtitles,
                titleText = context.getString(R.string.popup_text_subs),
                parentButtonId = parentId,
                runAction = Runnable {
                    playbackListener?.onClick()
                    playbackListener?.onSubtitlesMenuClick(object : OnStateChangedListener {
                        override fun onStateChanged(isChanged: Boolean) {
                            switchButtonState(Secondary.ID_SUBTITLES, isChanged)
                        }

                    })
                }
        ))
        items.add(PlayerControlEntity(
                Secondary.ID_AUDIO,
                R.drawable.ic_audiotrack,
                titleText = context.getString(R.string.popup_text_audio),
                parentButtonId = parentId,
                runAction = Runnable {
                    playbackListener?.onClick()
                    playbackListener?.onAudioMenuClick(object : OnStateChangedListener {
                        override fun onStateChanged(isChanged: Boolean) {
                            switchButtonState(Secondary.ID_AUDIO, isChanged)
                        }

                    })
                }
        ))
        return items
    }

    open fun hasQualityButton() = true

    /**
     * Social buttons appear only for an authorized user.
     */
    open fun hasSocialButtons() = OllTvApplication.isUserAuthorized()

    private fun buildSocialButtons(parentId: Int) : ArrayList<PlayerControlEntity> {
        val items = ArrayList<PlayerControlEntity>()
        items.add(PlayerControlEntity(
                Secondary.ID_FAVORITE,
                R.drawable.ic_star,
                titleText = context.getString(R.string.popup_text_favorite),
                isSelectedOnInit = video.isFavorite,
                parentButtonId = parentId,
                runAction = Runnable {
                    playbackListener?.onClick()
                    // Passes the current favorite flag along with a callback for the result.
                    playbackListener?.onFavoriteClick(
                            video.isFavorite,
                            object : OnStateChangedListener {
                                override fun onStateChanged(isChanged: Boolean) {
                                    // Writes the result into the current video as 1 or 0; when
                                    // currentVideo is null the write is skipped but the button
                                    // state still changes.
                                    video.currentVideo?.favorite = if (isChanged) 1 else 0
                                    switchButtonState(Secondary.ID_FAVORITE, isChanged)
                                }
                            }
                    )
                }
        ))
        items.add(PlayerControlEntity(
                Secondary.ID_PARENTAL,
                R.drawable.ic_lock_open,
                R.drawable.ic_lock,
                isSelectedOnInit = video.isUnderParentalProtect,
                titleText = context.getString(R.string.popup_text_parental),
                parentButtonId = parentId,
                runAction = Runnable {
                    playbackListener?.onClick()
                    playbackListener?.onParentalClick(
                            video.isUnderParentalProtect,
                            object : OnStateChangedListener {
                                override fun onStateChanged(isChanged: Boolean) {
                                    // Same pattern as favorite: the result is stored as 1 or 0 on
                                    // currentVideo if it exists, then shown on the button.
                                    video.currentVideo?.underParentalProtect = if (isChanged) 1 else 0
                                    switchButtonState(Secondary.ID_PARENTAL, isChanged)
                                }
                            }
                    )
                }
        ))
        return items
    }

    /**
     * A subclass returning false gets only its primary items and no more button.
     */
    open fun moreButtonNeeded() = true

    override fun updateButtonsState() {
        // The set is rebuilt from scratch so a button disabled earlier becomes enabled again once
        // its tracks exist.
        disabledButtonsId.clear()
        if(!video.hasSubtitles()){
            disabledButtonsId.add(Secondary.ID_SUBTITLES)
        }
        if(!video.hasAudioTracks()){
            disabledButtonsId.add(Secondary.ID_AUDIO)
        }
        // Subtitles and audio are hidden as well as disabled when the video lacks them.
        switchButtonVisibility(Secondary.ID_SUBTITLES, video.hasSubtitles())
        switchButtonVisibility(Secondary.ID_AUDIO, video.hasAudioTracks())
        switchButtonState(Secondary.ID_FAVORITE, video.isFavorite)
        switchButtonState(Secondary.ID_PARENTAL, video.isUnderParentalProtect)

        // Re-applies the stored open/closed flag after the other changes.
        switchChildButtonsVisibility(
                Secondary.ID_MORE,
                isChildButtonsVisible
        )
    }

    // 2001 is the "back to live" button
    fun switchBackToLiveButtonVisibility(isShowing: Boolean) {
        switchButtonVisibility(Secondary.ID_BACK_TO_LIVE, isShowing)
    }

    /**
     * A null counter passes null text to the button instead of a formatted time.
     */
    fun setTextToButton(counter: Int?) {
        setTextToButton(Secondary.ID_BACK_TO_LIVE, counter?.formatCounter())
    }

    /**
     * Example: 3725 gives hours 1, minutes 62 − 60 = 2, seconds 3725 − 3720 = 5, so "01:02:05";
     * 125 gives hours 0 and the short form "02:05".
     */
    private fun Int.formatCounter(): String {
        val hours = TimeUnit.SECONDS.toHours(toLong())
        val minutes = TimeUnit.SECONDS.toMinutes(toLong()) - TimeUnit.HOURS.toMinutes(hours)
        val seconds =
                this.toLong() - TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes(this.toLong()))
        return if (hours > 0) {
            String.format("%02d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format("%02d:%02d", minutes, seconds)
        }
    }
}
