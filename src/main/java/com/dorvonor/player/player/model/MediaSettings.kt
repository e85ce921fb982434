/*
 * Holds the currently chosen quality, subtitle and audio options as mutable SettingOption values,
 * which default to the auto quality and the off subtitle and audio entries.
 */
package com.dorvonor.player.player.model

import com.dorvonor.player.player.model.types.Audio
import com.dorvonor.player.player.model.types.Quality
import com.dorvonor.player.player.model.types.SettingOption
import com.dorvonor.player.player.model.types.Subtitle

data class MediaSettings(
    var currentQuality: SettingOption = Quality("Авто", "auto"),
    var currentSubtitle: SettingOption = Subtitle("Выкл.", "off", true),
    var currentAudio: SettingOption = Audio("Оригинал", "off", "", true)
)
