/*
 * Koin module that builds the playback adapter and the presenter. Both are factories, so each
 * request yields a new instance, and the presenter's adapter comes from get(), which resolves the
 * adapter factory here.
 */
package com.dorvonor.player.di

import com.dorvonor.player.PlayerContract
import com.dorvonor.player.PlayerPresenter
import com.dorvonor.player.common.dispatcher.IPlayerEventsDispatcher
import com.dorvonor.player.player.adapter.IPlayerAdapter
import com.dorvonor.player.player.adapter.PlayerAdapter
import com.dorvonor.player.view.control.action.IPlayerControlsActionsDispatcher
import com.dorvonor.player.view.control.manager.IPlayerControlsStateManager
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val playerModule = module {
    // A player fragment gets its own presenter and adapter, wired to the dispatchers and the state
    // manager it passes.
    factory<IPlayerAdapter> { PlayerAdapter(androidContext()) }
    // The three parameters are positional: the caller must pass them through parametersOf in
    // exactly this order.
    factory<PlayerContract.Presenter> { (
        controlsActionsDispatcher: IPlayerControlsActionsDispatcher,
        controlsStateManager: IPlayerControlsStateManager,
        eventsDispatcher: IPlayerEventsDispatcher
    ) ->
        PlayerPresenter(get(), controlsActionsDispatcher, controlsStateManager, eventsDispatcher)
    }
}
