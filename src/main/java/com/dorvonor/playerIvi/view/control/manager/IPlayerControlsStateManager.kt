package com.dorvonor.playerIvi.view.control.manager

import com.dorvonor.playerIvi.common.state.PlayerState
import com.dorvonor.playerIvi.view.control.PlayerIviControlsView
import com.dorvonor.playerIvi.view.control.hardware.ControlsButtonClickProvider

/**
 * Adds the player state, the click provider and attaching or detaching the controls view on top of
 * the button visibility contract.
 */
interface IPlayerControlsStateManager : IPlayerControlsButtonsManager {

    /**
     * Текущее состояние плеера.
     */
    var playerState: PlayerState

    /**
     * Провайдер нажатия на кнопки Контроллера плеера.
     */
    var controlsButtonClickProvider: ControlsButtonClickProvider?

    /**
     * Привязать представление UI контроллера плеера.
     *
     * @param controlsView Представление UI контроллера плеера.
     */
    fun attachPlayerControlsView(controlsView: PlayerIviControlsView)

    /**
     * Отключить представление UI контроллера плеера.
     */
    fun detachPlayerControlsView()
}
