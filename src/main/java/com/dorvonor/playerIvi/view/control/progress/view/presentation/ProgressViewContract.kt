/*
 * Pairs a view that shows the playback position with its text, the buffered amount, the end time
 * and the live state with a presenter that attaches and detaches that view.
 */
package com.dorvonor.playerIvi.view.control.progress.view.presentation

interface ProgressViewContract {

    /**
     * Progress values are fractions of the whole, from 0 to 1.
     */
    interface ProgressView {
        fun setCurrentProgress(percent: Float, progressText: String)

        fun setBufferedProgress(percent: Float)

        fun setEndTime(durationText: String)

        fun isLive(isLive: Boolean)
    }

    interface ProgressPresenter {
        fun attachProgressView(progressView: ProgressView)

        fun detachProgressView()
    }
}
