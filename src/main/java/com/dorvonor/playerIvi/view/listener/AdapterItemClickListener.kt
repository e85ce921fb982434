package com.dorvonor.playerIvi.view.listener

/**
 * Receives the clicked item itself, not its position.
 */
interface AdapterItemClickListener<T> {
    fun onClicked(item: T)
}
