/*
 * Answers every IFeatureManager query with a constant. Icons in the menu and the program catalog
 * card are off, and UUID generation is forced. The homepage gets menu position 1, and the other
 * sections follow in order up to settings at 8. Because each getter returns a literal, callers
 * always get the same answers.
 */
package com.veldaza.olltvbox.crossapp

class FeatureManager : IFeatureManager {
    /**
     * This is 0, which lies outside the 1 to 8 range of the other sections and is not
     * POSITION_UNDEFINED.
     */
    override val TESTMenuPosition: Int
        get() = 0

    override fun hasIconsInMenu(): Boolean = false

    override fun hasProgramCatalogCard(): Boolean = false

    override val isUUIDGenerationForced: Boolean
        get() = true

    override val homepageMenuPosition: Int
        get() = 1

    override val tvChannelsMenuPosition: Int
        get() = 2

    override val filmsAndSerialsMenuPosition: Int
        get() = 3

    override val programsMenuPosition: Int
        get() = 4

    override val kidsMenuPosition: Int
        get() = 5

    override val footballMenuPosition: Int
        get() = 6

    override val musicMenuPosition: Int
        get() = 7

    override val settingsMenuPosition: Int
        get() = 8
}
