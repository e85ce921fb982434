/*
 * Callback the grid views in this package call each time they gain focus.
 */
package com.dorvonor.app.player.tv.tvlist.view

interface OnFocusChange {
    fun onFocusGain()
}
