/*
 * Wraps the layout from ViewLoadingBinding in a FrameLayout: each constructor inflates it and
 * attaches it as this view's child.
 */
package com.dorvonor.app.view.loader

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.dorvonor.app.databinding.ViewLoadingBinding

class LoadingView : FrameLayout {
    /**
     * Kotlin requires this val to be set on every construction path, and with no primary
     * constructor each secondary one assigns it.
     */
    private val binding: ViewLoadingBinding

    constructor(context: Context) : super(context) {
        binding = ViewLoadingBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = ViewLoadingBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context, attrs,
        defStyle
    ) {
        binding = ViewLoadingBinding.inflate(LayoutInflater.from(context), this, true)
    }

}
