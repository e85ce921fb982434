/*
 * Shows search result groups side by side in a horizontal RecyclerView, with each group drawn by
 * SearchResultTextAdapter. Each setData call builds a new adapter and layout manager and replaces
 * the old ones, which drops the earlier data and click listener.
 */
package com.dorvonor.app.ui.search

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorvonor.app.databinding.ViewSearchResultTextDataBinding

class SearchResultTextDataView: FrameLayout{

    private val binding = ViewSearchResultTextDataBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    constructor(context: Context): this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?): this(context, attributeSet, 0)
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int): super(context, attributeSet, defStyleAttr)


    /**
     * The default listener does nothing, so taps are ignored unless a listener is given.
     */
    fun setData(data: List<SearchResultItem>, clickItemListener: (SearchItem) -> Unit = {}){
        val adapter = SearchResultTextAdapter(context = context, clickItemListener = clickItemListener)
        binding.recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerView.adapter = adapter
        adapter.setData(data)
    }
}
