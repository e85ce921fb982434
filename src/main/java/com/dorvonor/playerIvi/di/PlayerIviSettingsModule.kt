package com.dorvonor.playerIvi.di

import com.dorvonor.playerIvi.settings.PlayerSettingsContract
import com.dorvonor.playerIvi.settings.PlayerSettingsPresenter
import org.koin.dsl.module

val playerIviSettingsModule = module {
  // factory builds a new presenter on each injection, so no presenter state is shared between
  // screens.
  factory<PlayerSettingsContract.Presenter> { PlayerSettingsPresenter() }
}
