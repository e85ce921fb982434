/*
 * Holds the current quality, subtitle and audio choices; PlayerAdapter matches their type strings
 * ("auto", "OFF", "RU" by default) against the player's data.
 */
package com.dorvonor.playerIvi.player.model

import com.dorvonor.playerIvi.player.model.types.Audio
import com.dorvonor.playerIvi.player.model.types.Quality
import com.dorvonor.playerIvi.player.model.types.SettingOption
import com.dorvonor.playerIvi.player.model.types.Subtitle

data class MediaSettings(
    var currentQuality: SettingOption = Quality("Авто", "auto"),
    var currentSubtitle: SettingOption = Subtitle("Выкл.", "OFF"),
    var currentAudio: SettingOption = Audio("Русская", "RU")
)
