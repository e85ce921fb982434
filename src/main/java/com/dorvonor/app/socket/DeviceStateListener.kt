package com.veldaza.olltvbox.socket

interface SubscriptionStateListener {
    fun onSubscriptionStateChanged()
}
