package com.dorvonor.player.view.control.progress.view.presentation

interface ProgressViewContract {
    /**
     * Percents are fractions of the duration, from 0 to 1.
     */
    interface ProgressView {
        fun setCurrentProgress(percent: Float, progressText: String)
        fun setBufferedProgress(percent: Float)
        fun setEndTime(durationText: String)
        fun isLive(isLive: Boolean)
    }

    interface ProgressPresenter {
        fun attachProgressView(view: ProgressView)
        fun detachProgressView()
    }
}
