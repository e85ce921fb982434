package com.dorvonor.player.view.control.volume.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * The volume level bar of the volume layout. Nothing sets a level on it yet, so it draws only its
 * background.
 */
class VerticalProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr)
