package com.dorvonor.app.view.grid

/**
 * Interface definition for a callback to be invoked when Grid is rebind.
 */
interface OnLoaderListener {

    /**
     * Called before onLoaded, which marks the end of the same load.
     */
    fun onLoadingStarted()

    fun onLoaded()
}
