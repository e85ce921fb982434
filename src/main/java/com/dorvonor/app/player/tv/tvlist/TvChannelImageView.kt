/*
 * An image view whose background switches between two outline drawables, depending on focus or
 * activation, and is tinted with a color the caller passes in. State comes in only through
 * setOnStateChanged.
 */
package com.dorvonor.app.player.tv.tvlist

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.graphics.drawable.DrawableCompat

import com.dorvonor.app.R

class TvChannelImageView : AppCompatImageView {

    constructor(context: Context) : super(context) {
        setOnStateChanged(false, false, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setOnStateChanged(false, false, null)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        setOnStateChanged(false, false, null)
    }

    /**
     * Either flag picks round_left_outline, otherwise round_outline is used. A null
     * backgroundColor changes nothing, so the constructor calls leave the existing background in
     * place.
     */
    public fun setOnStateChanged(hasFocus: Boolean, isActivated: Boolean, backgroundColor: Int?) {
        val drawable = if (hasFocus || isActivated) R.drawable.round_left_outline else R.drawable.round_outline
        if (backgroundColor != null) {
            setBackgroundResource(drawable)
            // This tints the drawable that setBackgroundResource has just installed, so the two
            // calls must run in this order.
            DrawableCompat.setTint(background, backgroundColor)
        }
    }
}
