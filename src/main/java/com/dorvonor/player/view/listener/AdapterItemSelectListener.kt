/*
 * Callback that receives the position of a selected adapter item.
 */
package com.dorvonor.player.view.listener

interface AdapterItemSelectListener {
    fun onSelect(position: Int)
}
