/*
 * Wraps the HorizontalProgressBar from its inflated layout and passes the progress view calls to
 * it: time labels, primary progress for playback, secondary progress for buffering, and the live
 * flag.
 */
package com.dorvonor.playerIvi.view.control.progress.view.presentation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.dorvonor.playerIvi.databinding.ProgressIviViewBinding
import com.dorvonor.playerIvi.view.control.progress.view.HorizontalProgressBar

/**
 * Focusable, so D-pad left and right seek while it holds focus; the bar then shows its selected
 * colours.
 */
class ProgressControlsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ProgressViewContract.ProgressView {

    /**
     * Inflated into this layout, so the bar is its child.
     */
    private val binding: ProgressIviViewBinding =
        ProgressIviViewBinding.inflate(LayoutInflater.from(context), this, true)

    val progressView: HorizontalProgressBar
        get() = binding.progress

    init {
        isFocusable = true
        // Selection follows focus, so the bar drops its selected look when focus moves away.
        setOnFocusChangeListener { _, hasFocus -> progressView.isSelected = hasFocus }
    }

    override fun setCurrentProgress(percent: Float, progressText: String) {
        progressView.startTimeLabel = progressText
        progressView.setPrimaryProgress(endValue = percent)
    }

    override fun setBufferedProgress(percent: Float) {
        progressView.setSecondaryProgress(endValue = percent)
    }

    override fun setEndTime(durationText: String) {
        progressView.endTimeLabel = durationText
        // Requests a redraw so the new label is drawn.
        progressView.invalidate()
    }

    override fun isLive(isLive: Boolean) {
        progressView.isLive = isLive
        // The same redraw for the live flag.
        progressView.invalidate()
    }
}
