/*
 * A FrameLayout that inflates the empty-search-result layout into itself on creation; the three
 * constructors chain down to the framework one, so it can be built from code or from XML.
 */
package com.dorvonor.app.ui.search

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.dorvonor.app.databinding.ViewSearchResultEmptyDataBinding

class SearchResultEmptyDataView: FrameLayout {

    private val binding = ViewSearchResultEmptyDataBinding.inflate(LayoutInflater.from(context), this, true)

    constructor(context: Context):this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?):this(context, attributeSet, 0)
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int):super(context, attributeSet, defStyleAttr)
}
