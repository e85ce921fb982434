/*
 * Retry button on the error screen that plays the callback's model again through its fragment,
 * passing false.
 */
package com.veldaza.olltvbox.player

import com.veldaza.olltvbox.error.ErrorFragment

class RetryPlayClickListener(private val callback: PlayDetailsCallback) : ErrorFragment.OnErrorButtonClickListener {

    override fun onErrorButtonClick() {
        callback.fragment.play(callback.video, false)
    }
}
