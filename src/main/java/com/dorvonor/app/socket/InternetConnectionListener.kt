/*
 * Callbacks for when an internet connection is gained or lost.
 */
package com.dorvonor.app.socket

interface InternetConnectionListener {
    fun onConnected(iterator: MutableIterator<InternetConnectionListener>)

    fun onDisconnected()
}
