/*
 * Shows one player activity as an icon taken from the activity type's drawable resource, next to
 * the minute it happened.
 */
package com.dorvonor.app.ui.football.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.dorvonor.app.databinding.ViewFootballPlayerActivityBinding
import com.dorvonor.app.ui.football.entity.PlayerActivityItem

class FootballPlayerActivityView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = ViewFootballPlayerActivityBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    fun setData(activityItem: PlayerActivityItem) {
        // A null resource skips the assignment, so the icon keeps whatever background it already
        // has.
        activityItem.type.resource?.let { binding.ivIcon.background = ContextCompat.getDrawable(context, it) }
        // A double quote is appended as the minute mark, so minute 45 reads 45".
        binding.tvMinute.text = "${activityItem.minute}\""
    }
}
