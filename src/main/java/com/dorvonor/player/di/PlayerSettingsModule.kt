/*
 * Koin module that binds the settings presenter contract to a new PlayerSettingsPresenter on every
 * request.
 */
package com.dorvonor.player.di

import com.dorvonor.player.settings.PlayerSettingsContract
import com.dorvonor.player.settings.PlayerSettingsPresenter
import org.koin.dsl.module

val playerSettingsModule = module {
  factory<PlayerSettingsContract.Presenter> { PlayerSettingsPresenter() }
}
