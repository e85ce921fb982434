/*
 * Handles the result of a parental check for playing a chosen item. When access is granted, the
 * fragment plays the model. When it is refused, the model is restored to the media and positions
 * saved in the shared Ref cells.
 */
package com.veldaza.olltvbox.player

import com.veldaza.olltvbox.ParentalProtectManager
import com.veldaza.olltvbox.rest.entity.common.MediaEntity

import kotlin.jvm.internal.Ref

class ItemPlayParentalAccessCallback(
        private val listener: PlaybackFragment.ItemViewClickedListener,
        private val video: PlayerModel<*, *>,
        private val currentVideo: Ref.ObjectRef<MediaEntity?>,
        private val currentPosition: Ref.IntRef,
        private val currentListPosition: Ref.IntRef) : ParentalProtectManager.ParentalAccessCallback {

    override fun onParentalAccess(isGranted: Boolean, message: String?) {
        if (isGranted) {
            listener.fragment.play(video, true)
        } else {
            // If no media was saved, the model is left as it is, positions included.
            currentVideo.element?.let {
                video.setCurrentMedia(it)
                video.currentVideoPosition = currentPosition.element
                video.currentListPosition = currentListPosition.element
            }
        }
    }
}
