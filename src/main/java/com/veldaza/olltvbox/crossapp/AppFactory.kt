package com.veldaza.olltvbox.crossapp

class AppFactory {
    companion object {
        val solutionManager: SolutionManager = SolutionManager()
        val featureManager: FeatureManager = FeatureManager()
    }
}
