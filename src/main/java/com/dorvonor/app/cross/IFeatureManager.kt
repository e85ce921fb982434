/*
 * Declares the feature switches the app can query: profile menu entries and two on/off flags.
 */
package com.dorvonor.app.cross

import com.dorvonor.app.ui.profile.ProfileMenuItem

import java.util.ArrayList

interface IFeatureManager {

    fun getProfileMenuItems(): ArrayList<ProfileMenuItem>

    fun hasPartnersEntrance(): Boolean
    fun useRusLangInSetting(): Boolean
}
