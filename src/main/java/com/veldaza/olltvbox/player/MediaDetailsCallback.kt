/*
 * Gets the outcome of an asynchronous media details lookup.
 */
package com.veldaza.olltvbox.player

import com.veldaza.olltvbox.rest.MediaEntityDetails

interface MediaDetailsCallback {
    fun onSuccess(details: MediaEntityDetails)
    fun onFailure(errorMessage: String?)
}
