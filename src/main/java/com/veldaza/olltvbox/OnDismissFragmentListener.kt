/*
 * Listener for fragment dismissal; its default method body does nothing.
 */
package com.veldaza.olltvbox

interface OnDismissFragmentListener {
    fun onDismissFragment() {}
}
