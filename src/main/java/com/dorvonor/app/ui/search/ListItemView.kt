/*
 * Custom view that inflates the search text list item layout into itself and shows a SearchItem's
 * data string as its title; setData can be called again to rebind it.
 */
package com.dorvonor.app.ui.search

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.dorvonor.app.databinding.ViewSearchTextListItemBinding

class ListItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: ViewSearchTextListItemBinding

    init {
        binding = ViewSearchTextListItemBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun setData(item: SearchItem) {
        binding.tvTitle.setText(item.data)
    }
}
