package com.dorvonor.player.view.control.manager

import com.dorvonor.player.player.model.FootballTitle
import com.dorvonor.player.player.model.IMediaItem
import com.dorvonor.player.player.model.types.PlayerType
import com.dorvonor.player.view.control.buttons.view.presentation.ButtonsControlsView
import com.dorvonor.player.view.listener.CountdownCallback

/**
 *
 * The player view has many ui components
 * and in order not to manage the state of each button on its own,
 * these parameters can be managed from the controller.
 *
 * Implements an abstraction over the click
 * of the state button manager
 */
interface IPlayerControlsButtonsManager {

  /**
   * Sets text to controller body
   *
   * @param name Title of a body field
   * @param number Information about a button with number(e.g. +10, -10, +30, -30)
   */
  fun setButton(name: String, number: String)

  /**
   * Update channel number input text
   */
  fun setChannelInput(channelNumberInput: String)

  /**
   * Update the player controls according to current visibility state
   *
   * @param visibility Characterizes that all controls are visible or not
   */
  fun setChannelSwitchVisibility(
    visibility: Boolean,
    onFocusSearchDirection: ButtonsControlsView.OnFocusSearchDirection
  )

  /**
   * Moves focus to the channel switch. setChannelSwitchVisibility takes a focus search direction
   * but makes no focus request, so a caller that wants focus on the switch makes this call as a
   * separate step.
   */
  fun requestFocusChannelSwitch()

  /**
   * Update the channel button according to current visibility state
   *
   * @param visibility Characterizes that channel button are visible or not
   */
  fun setChannelVisibility(visibility: Boolean)

  /**
   * Moves focus to the channel button. setChannelVisibility only takes a visibility flag, so a
   * caller that wants focus there makes this call as a separate step.
   */
  fun requestFocusChannelVisibility()

  /**
   * runs the countdown timer.
   *
   * @param mediaItem current mediaItem
   * @param type current type of player
   * @param countdownCallback Countdown timer callback
   */
  fun initCountdown(
    mediaItem: IMediaItem,
    type: PlayerType,
    countdownCallback: CountdownCallback
  )

  /**
   * Update a remaining time of a countdown timer
   *
   * @param timeInMillis Remaining time of timer in millis
   */
  fun updateCountdown(timeInMillis: Long)

  /**
   * Update the countdown according to current visibility state
   *
   * @param visibility Characterizes that timer are visible or not
   */
  fun setCountdownVisibility(visibility: Boolean)

  /**
   * Update the loader according to current visibility state
   *
   * @param visibility Characterizes that loader are visible or not
   */
  fun setLoaderVisibility(visibility: Boolean)

  /**
   * Update the previous button according to current enable state
   *
   * @param visibility Characterizes that previous button are visible or not
   * @param enable Characterizes that previous button are enable or disable
   */
  fun setPreviousVisibility(visibility: Boolean, enable: Boolean)

  /**
   * Update the rewind button according to current visibility state
   *
   * @param visibility Characterizes that rewind button are visible or not
   * @param enable Characterizes that rewind button are enable or disable
   */
  fun setSkipBackVisibility(visibility: Boolean, enable: Boolean)

  /**
   * Update the play/pause button according to current state
   *
   * @param visibility Characterizes that play/pause button are visible or not
   * @param enable Characterizes that play/pause button are enable or disable
   */
  fun setPlayPauseVisibility(visibility: Boolean, enable: Boolean)

  /**
   * Update the next button according to current state
   *
   * @param visibility Characterizes that next button are visible or not
   * @param enable Characterizes that next button are enable or disable
   */
  fun setNextVisibility(visibility: Boolean, enable: Boolean)

  /**
   * Update the live button according to current visibility state
   *
   * @param visibility Characterizes that live button are visible or not
   * @param enable Characterizes that live button are enable or disable
   */
  fun setLiveVisibility(visibility: Boolean, enable: Boolean)

  /**
   * Updated the title
   *
   * @param text Player title in string representation.
   */
  fun setTitle(text: String)

  /**
   * Updated the title visibility state
   *
   * @param visibility Characterizes that title view are visible or not
   */
  fun setTitleVisibility(visibility: Boolean)

  /**
   * Updated the subtitle
   *
   * @param subtitle Episode title in string representation.
   */
  fun setSubtitle(subtitle: String)

  /**
   * Updated the subtitle visibility state
   *
   * @param visibility Characterizes that subtitle view are visible or not
   */
  fun setSubtitleVisibility(visibility: Boolean)

  /**
   * Sets football title values.
   *
   * @param footballTitle Football data object with attributes for banner
   */
  fun setFootballTitle(footballTitle: FootballTitle)

  /**
   * Updated the football icon visibility state
   *
   * @param visibility Characterizes that football icon view are visible or not
   */
  fun setFootballIconVisibility(visibility: Boolean)

  /**
   * Updated the football more state
   *
   * @param visibility Characterizes that football more view are visible or not
   */
  fun setFootballMoreVisibility(visibility: Boolean)

  /**
   * Update the seek bar and progress time according to current position
   *
   * @param currentProgressPercents Current progress in percent format
   * @param progressText Current position of time display in string representation.
   */
  fun setProgress(currentProgressPercents: Float, progressText: String)

  /**
   * Updated the progress bar and a text progress indicator visibility state
   *
   * @param visibility Characterizes that progress bar and text progress are visible or not
   * @param enable Characterizes that a progress bar is enable or disable
   * @param hasRewind Characterizes that rewinding is available or not
   * @param rewindEnable Characterizes that rewinding is enable or disable
   */
  fun setProgressVisibility(
    visibility: Boolean,
    enable: Boolean,
    hasRewind: Boolean,
    rewindEnable: Boolean
  )

  /**
   * Update the seek bar buffered progress according to current state
   *
   * @param currentProgressPercents Media item buffered percents.
   */
  fun setBuffer(currentProgressPercents: Float)

  /**
   * Update the duration text
   *
   * @param text Duration current media item in string representation.
   */
  fun setDurationText(text: String)

  /**
   * Updated the settings button visibility state
   *
   * @param visibility Characterizes that settings button visibility
   * @param enable Characterizes that the Settings button is enable or disable
   */
  fun setSettingsVisibility(visibility: Boolean, enable: Boolean)

  /**
   * Updated the favorite button visibility state
   *
   * @param visibility Characterizes that favorite button visibility
   */
  fun setFavoriteVisibility(visibility: Boolean)

  /**
   * Updated the football moment button visibility state
   */
  fun setFootballMomentVisibility(visibility: Boolean)

  /**
   * Updated the upsale button visibility state
   *
   * @param visibility Characterizes that upsale button visibility
   */
  fun setUpsaleVisibility(visibility: Boolean)

  /**
   * Updated the Intro label visibility state
   *
   * @param visibility Characterizes that Intro visibility
   */
  fun setIntroVisibility(visibility: Boolean)

  /**
   * Updated the Next Episode label visibility state
   *
   * @param visibility Characterizes that Next Episode visibility
   */
  fun setNextEpisodeVisibility(visibility: Boolean)

  /**
   * Update Upsale data.
   *
   * @param mediaItem The media item may contain the necessary fields for upsale data.
   * @param type current type of player
   */
  fun initUpsale(mediaItem: IMediaItem, type: PlayerType)

  /**
   * Updated the Live Marker visibility state
   *
   * @param visible Characterizes that Live Marker is visible or not
   */
  fun setLiveMarker(visible: Boolean)

}
