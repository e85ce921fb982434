/*
 * Supplies fixed feature switches: seven profile menu entries in a set order, with the partners
 * entrance and the Russian-language setting both turned on.
 */
package com.dorvonor.app.cross

import com.dorvonor.app.ui.profile.ProfileMenuItem

object FeatureManager : IFeatureManager {

    /**
     * arrayListOf builds a new list on each call, so a caller that edits its list does not change
     * what later callers get.
     */
    override fun getProfileMenuItems() = arrayListOf(
        ProfileMenuItem.PROFILE,
        ProfileMenuItem.PAYMENT,
        ProfileMenuItem.SUBS,
        ProfileMenuItem.DEVICES,
        ProfileMenuItem.SETTINGS,
        ProfileMenuItem.PARENTAL,
        ProfileMenuItem.EXIT
    )

    override fun hasPartnersEntrance(): Boolean = true
    override fun useRusLangInSetting(): Boolean = true
}
