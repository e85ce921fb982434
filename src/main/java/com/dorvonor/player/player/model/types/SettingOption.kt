package com.dorvonor.player.player.model.types

import com.dorvonor.player.common.empty

/**
 * Common base for the quality, subtitle and audio choices, so one adapter and listener type serves
 * all three lists. isDefault marks the choice that means "player default" (subtitles off, original
 * audio).
 */
abstract class SettingOption {
    open val name: String = empty()
    open val type: String = empty()
    open val isDefault: Boolean = false
}
