/*
 * Receives the index of a chosen playlist entry; the default does nothing.
 */
package com.veldaza.olltvbox.player

interface PlayListMenuSelectionListener {
    fun onItemSelected(position: Int) {}
}
