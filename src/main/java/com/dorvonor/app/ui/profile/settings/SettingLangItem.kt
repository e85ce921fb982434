/*
 * Pairs a language code with the string resource that names it.
 */
package com.dorvonor.app.ui.profile.settings

import androidx.annotation.StringRes

data class SettingLangItem(
    val langCode: String,
    @StringRes val langTitleRes: Int,
)
