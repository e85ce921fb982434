/*
 * Callback with no payload that reports success or failure of an action.
 */
package com.veldaza.olltvbox

interface ActionCallback {
    fun onSuccess()
    fun onError()
}
