/*
 * Contract for build-level feature switches and the menu position of each main section;
 * FeatureManager implements it with constants.
 */
package com.veldaza.olltvbox.crossapp

interface IFeatureManager {
    companion object {
        /**
         * Value -1, which marks a menu position as not set; FeatureManager never returns it.
         */
        const val POSITION_UNDEFINED = -1
    }

    val TESTMenuPosition: Int
    fun hasIconsInMenu(): Boolean
    fun hasProgramCatalogCard(): Boolean
    val isUUIDGenerationForced: Boolean

    val homepageMenuPosition: Int
    val tvChannelsMenuPosition: Int
    val filmsAndSerialsMenuPosition: Int
    val programsMenuPosition: Int
    val kidsMenuPosition: Int
    val footballMenuPosition: Int
    val musicMenuPosition: Int
    val settingsMenuPosition: Int
}
