package com.veldaza.olltvbox.player

/**
 * Receives a single yes/no outcome from ContentAccessHelper's login, buy and play flows.
 */
interface ContentAccessCallback {
    /**
     * @param isSuccess true if access was granted, false otherwise
     */
    fun onResponse(isSuccess: Boolean)
}
