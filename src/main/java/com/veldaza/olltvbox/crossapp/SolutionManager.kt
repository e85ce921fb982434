/*
 * Supplies the bootstrap base URL for each environment; the dev and stage URLs are fixed strings.
 */
package com.veldaza.olltvbox.crossapp

class SolutionManager : ISolutionManager {
    override val devBootstrap: String
        get() = "http://androidtv.devices.dev.example/smartAPI/"
    override val stageBootstrap: String
        get() = "http://androidtv.devices.stage.example/smartAPI/"
    /**
     * Prod uses a JVM system property when it is set, and otherwise falls back to the built-in
     * default.
     */
    override val prodBootstrap: String
        get() = System.getProperty("olltvbox.bootstrap.url", "http://androidtv.devices.example/smartAPI/")
}
