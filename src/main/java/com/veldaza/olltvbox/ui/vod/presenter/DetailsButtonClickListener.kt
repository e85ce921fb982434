/*
 * Callback fired when the details button under a film description is pressed.
 */
package com.veldaza.olltvbox.ui.vod.presenter

interface DetailsButtonClickListener {
    fun onDetailsClicked()
}
