package com.dorvonor.playerIvi.di

import com.dorvonor.playerIvi.PlayerContract
import com.dorvonor.playerIvi.PlayerPresenter
import com.dorvonor.playerIvi.common.dispatcher.IPlayerEventsDispatcher
import com.dorvonor.playerIvi.player.adapter.PlayerAdapter
import com.dorvonor.playerIvi.view.control.action.IPlayerControlsActionsDispatcher
import com.dorvonor.playerIvi.view.control.manager.IPlayerControlsStateManager
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * The player fragment passes its actions dispatcher, state manager and events dispatcher, so both
 * sides share them; each fragment gets its own presenter and player adapter.
 */
val playerIviModule = module {
    factory<PlayerContract.Presenter> { (
        controlsActionsDispatcher: IPlayerControlsActionsDispatcher,
        controlsStateManager: IPlayerControlsStateManager,
        eventsDispatcher: IPlayerEventsDispatcher
    ) ->
        PlayerPresenter(controlsActionsDispatcher, controlsStateManager, eventsDispatcher, PlayerAdapter(androidContext()))
    }
}
