/*
 * Single-method callback whose Boolean result tells the caller whether the back press was handled.
 */
package com.veldaza.olltvbox.ui

interface OnBackPressedCallback {
    fun onBackPressed(): Boolean
}
