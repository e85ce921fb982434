package com.dorvonor.player.view.control.progress.view.presentation

import com.dorvonor.player.common.TIME_PLACEHOLDER

/**
 * Holds the progress bar while the player's view exists; a new bar starts empty with placeholder
 * times.
 */
class ProgressControlsPresenter : ProgressViewContract.ProgressPresenter {

    private var view: ProgressViewContract.ProgressView? = null

    override fun attachProgressView(view: ProgressViewContract.ProgressView) {
        this.view = view
        view.setCurrentProgress(0f, TIME_PLACEHOLDER)
        view.setEndTime(TIME_PLACEHOLDER)
    }

    override fun detachProgressView() {
        view = null
    }
}
