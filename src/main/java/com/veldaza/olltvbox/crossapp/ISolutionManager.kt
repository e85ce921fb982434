/*
 * Contract for the bootstrap API base URLs of the dev, stage and prod environments.
 */
package com.veldaza.olltvbox.crossapp

interface ISolutionManager {
    val devBootstrap: String
    val stageBootstrap: String
    val prodBootstrap: String
}
