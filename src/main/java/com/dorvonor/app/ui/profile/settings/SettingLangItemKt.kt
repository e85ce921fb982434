/*
 * Builds the settings language list. The "ukr" item always comes first, and the "rus" item is
 * appended only when FeatureManager.useRusLangInSetting() returns true.
 */
@file:JvmName("SettingLangItemKt")

package com.dorvonor.app.ui.profile.settings

import com.dorvonor.app.R
import com.dorvonor.app.cross.FeatureManager

fun getAppLanguages(): ArrayList<SettingLangItem> {
    val cards = arrayListOf(SettingLangItem("ukr", R.string.lang_ukr))

    if (FeatureManager.useRusLangInSetting()) {
        cards.add(SettingLangItem("rus", R.string.lang_rus))
    }

    return cards
}
