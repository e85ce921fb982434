/*
 * Frame layout that, when constructed, inflates its item layout as its own child and keeps the
 * generated view binding for later use.
 */
package com.dorvonor.app.ui.search

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.dorvonor.app.databinding.ViewSearchItemBinding

class SearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(
    context,
    attrs,
    defStyleAttr
) {

    /**
     * attachToRoot is true, so the inflated views become children of this layout straight away.
     */
    private val binding: ViewSearchItemBinding =
        ViewSearchItemBinding.inflate(LayoutInflater.from(context), this, true)



}
