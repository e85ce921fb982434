package com.dorvonor.playerIvi.view.control.progress.view.presentation

/**
 * Holds the progress view while the fragment's view exists; the state manager feeds it.
 */
class ProgressControlsPresenter : ProgressViewContract.ProgressPresenter {
    private var progressView: ProgressViewContract.ProgressView? = null

    override fun attachProgressView(progressView: ProgressViewContract.ProgressView) {
        this.progressView = progressView
    }

    override fun detachProgressView() {
        progressView = null
    }
}
