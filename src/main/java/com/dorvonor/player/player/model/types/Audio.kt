/*
 * A setting option for one audio track with a language URL; isDefault has no default and must
 * always be passed.
 */
package com.dorvonor.player.player.model.types

import com.dorvonor.player.common.empty

data class Audio(
    override val name: String = empty(),
    override val type: String = empty(),
    val langUrl: String = empty(),
    override val isDefault: Boolean,
) : SettingOption()
