/*
 * Splits the player settings dialog into a view and a presenter. The view forwards each lifecycle
 * callback, together with its binding and data, to the presenter. The presenter answers through
 * the View methods, either applying new settings or closing the dialog.
 */
package com.dorvonor.player.settings

import android.os.Bundle

import com.dorvonor.player.databinding.PlayerSettingsBinding
import com.dorvonor.player.player.model.MediaSettings
import com.dorvonor.player.player.model.types.SettingOption

interface PlayerSettingsContract {

    interface View {
        fun switchSettings(settings: MediaSettings)
        fun closeSettings()
    }

    /**
     * Callbacks mirror the fragment lifecycle; onAttach hands over the view that later receives
     * switchSettings or closeSettings.
     */
    interface Presenter {

        fun onCreate(savedInstanceState: Bundle?)

        /**
         * The option lists are nullable here, so an implementation must cope with a missing list.
         */
        fun onViewCreated(
            binding: PlayerSettingsBinding,
            settings: MediaSettings,
            qualityList: List<SettingOption>?,
            subtitleList: List<SettingOption>?,
            audioList: List<SettingOption>?,
        )

        fun onResume()
        fun onStart(binding: PlayerSettingsBinding)
        fun onPause(binding: PlayerSettingsBinding)
        fun onStop()
        fun onDestroyView()
        fun onDestroy()
        fun onAttach(view: View)
    }

}
