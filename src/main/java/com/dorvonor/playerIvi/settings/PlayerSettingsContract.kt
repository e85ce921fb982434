/*
 * Defines the presenter and view pair for the player settings dialog. The fragment passes each of
 * its lifecycle callbacks to the Presenter, and the Presenter answers through View. The chosen
 * settings travel back through View.
 */
package com.dorvonor.playerIvi.settings

import android.os.Bundle

import com.dorvonor.playerIvi.databinding.PlayerIviSettingsBinding
import com.dorvonor.playerIvi.player.model.MediaSettings
import com.dorvonor.playerIvi.player.model.types.SettingOption

interface PlayerSettingsContract {

    interface Presenter {

        fun onAttach(view: View)

        fun onCreate(savedInstanceState: Bundle?)

        /**
         * Takes the current selection and the three option lists; any list may be null.
         */
        fun onViewCreated(binding: PlayerIviSettingsBinding, settings: MediaSettings, qualityList: List<SettingOption>?,
                          subtitleList: List<SettingOption>?, audioList: List<SettingOption>?)

        fun onStart(binding: PlayerIviSettingsBinding)

        fun onResume()

        fun onPause(binding: PlayerIviSettingsBinding)

        fun onStop()

        fun onDestroyView()

        fun onDestroy()

    }

    interface View {

        /**
         * Hands over the chosen settings; the fragment passes them on and then closes the dialog.
         */
        fun switchSettings(settings: MediaSettings)

        fun closeSettings()

    }

}
