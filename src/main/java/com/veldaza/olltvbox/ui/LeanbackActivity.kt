/*
 * Base activity that reports every search request as handled by returning true without starting
 * search.
 */
package com.veldaza.olltvbox.ui

abstract class LeanbackActivity : ContentAccessActivity() {

    override fun onSearchRequested(): Boolean {
        return true
    }
}
