package com.veldaza.olltvbox.socket

interface InternetConnectionListener {
    /**
     * onConnected also receives an iterator over listeners of this same type.
     */
    fun onConnected(iterator: Iterator<InternetConnectionListener>)

    fun onDisconnected()
}
