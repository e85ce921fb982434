/*
 * Receives the chosen filter position, plus dismissal through OnDismissFragmentListener.
 */
package com.veldaza.olltvbox

interface FilterSelectMenuSelectionListener : OnDismissFragmentListener {
    fun onItemSelected(position:Int) {}
}
