/*
 * Declares two parameterless callbacks: one for subscription state changes, one for device
 * unbinding.
 */
package com.dorvonor.app.socket

interface DeviceStateListener {
    fun onSubscriptionStateChanged()

    fun onDeviceUnbind()
}
