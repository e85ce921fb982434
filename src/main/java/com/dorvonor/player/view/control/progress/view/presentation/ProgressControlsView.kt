/*
 * A frame layout that inflates the progress layout into itself and forwards each progress contract
 * call to the HorizontalProgressBar inside it. Focus on the frame is mirrored onto the bar:
 * gaining or losing focus sets the bar's selected state, and setFocusable is passed through.
 * Current progress sets both the start label and the primary progress, while buffered progress
 * goes to the secondary progress.
 */
package com.dorvonor.player.view.control.progress.view.presentation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.dorvonor.player.databinding.ProgressViewBinding
import com.dorvonor.player.view.control.progress.view.HorizontalProgressBar

class ProgressControlsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr), ProgressViewContract.ProgressView {
    /**
     * Inflated with attach set to true, so the layout becomes a child of this frame during
     * construction, before the init block reads progressView.
     */
    private val binding: ProgressViewBinding = ProgressViewBinding.inflate(
        LayoutInflater.from(getContext()), this, true
    )

    init {
        setOnFocusChangeListener { _, hasFocus -> progressView.isSelected = hasFocus }
    }

    val progressView: HorizontalProgressBar
        get() = binding.progress

    override fun setFocusable(focusable: Boolean) {
        super.setFocusable(focusable)
        progressView.isFocusable = focusable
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
    }

    override fun isLive(isLive: Boolean) {
        progressView.isLive = isLive
    }
}
