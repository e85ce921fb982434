/*
 * Shares one SolutionManager and one FeatureManager across the app, both built when the companion
 * object first loads.
 */
package com.veldaza.olltvbox.crossapp

class AppFactory {
    companion object {
        val solutionManager: SolutionManager = SolutionManager()
        /**
         * The renamed getter keeps the property accessor from clashing on the JVM with the
         * explicit getFeatureManager() below.
         */
        @get:JvmName("getFeatureManager_2")
        val featureManager: FeatureManager = FeatureManager()
        fun getFeatureManager() = featureManager
    }
}
