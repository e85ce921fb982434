/*
 * Callback that reports a boolean change of state to a listener.
 */
package com.veldaza.olltvbox.player.controllers

interface OnStateChangedListener {

    fun onStateChanged(isChanged: Boolean)
}
