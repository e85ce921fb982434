package com.dorvonor.player.view.control.manager

import com.dorvonor.player.common.state.PlayerState
import com.dorvonor.player.view.control.PlayerControlsView
import com.dorvonor.player.view.control.hardware.ControlsButtonClickProvider

/**
 * Adds binding of the PlayerControlsView, auto-hide scheduling, player state and the click
 * callback on top of the button setters of IPlayerControlsButtonsManager.
 */
interface IPlayerControlsStateManager : IPlayerControlsButtonsManager {

  /**
   * Binding of controller implementation
   */
  fun attachPlayerControlsView(controlsView: PlayerControlsView)

  /**
   * Unbinding of controller implementation
   */
  fun detachPlayerControlsView()

  /**
   * Restart auto hide player controls
   */
  fun rescheduleControlsAutoHide(isAutoHide: Boolean)

  /**
   * The controller state, play/pause buffering
   */
  var playerState: PlayerState

  /**
   * Callback buttons tap.
   */
  fun setControlsButtonClickProvider(controlsButtonClickProvider: ControlsButtonClickProvider)
}
