/*
 * A setting option for a subtitle track; unlike name and type, isDefault must always be passed.
 */
package com.dorvonor.player.player.model.types

import com.dorvonor.player.common.empty

data class Subtitle(
    override val name: String = empty(),
    override val type: String = empty(),
    override val isDefault: Boolean,
) : SettingOption()
