package com.veldaza.olltvbox.socket

interface DeviceUnbindListener {
    /**
     * Single callback with no arguments.
     */
    fun onDeviceUnbind()
}
