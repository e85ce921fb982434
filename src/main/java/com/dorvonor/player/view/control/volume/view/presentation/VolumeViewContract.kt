package com.dorvonor.player.view.control.volume.view.presentation

interface VolumeViewContract {
    interface VolumePresenter {
        /**
         * The player's view is going: the volume keys are left to the host again.
         */
        fun detachVolumeView()
    }
}
