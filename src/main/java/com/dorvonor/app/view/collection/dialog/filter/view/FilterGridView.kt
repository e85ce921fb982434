/*
 * A horizontal Leanback grid that shows filter options through its own FilterAdapter and passes
 * the adapter's selection callbacks on to an outside listener. The view registers itself as the
 * adapter's listener. Each toggle in the adapter therefore arrives at onClicked here and is
 * forwarded with the adapter's selection map.
 */
package com.dorvonor.app.view.collection.dialog.filter.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.leanback.widget.HorizontalGridView
import com.dorvonor.app.view.collection.dialog.filter.model.FilterOption
import com.dorvonor.app.view.collection.dialog.filter.view.adapter.FilterAdapter
import com.dorvonor.player.view.listener.AdapterItemClickListener
import timber.log.Timber

class FilterGridView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : HorizontalGridView(context, attrs, defStyleAttr), AdapterItemClickListener<MutableMap<Int, FilterOption>> {

    init {
        adapter = FilterAdapter(this)
        setHasFixedSize(true)
        itemAnimator = null
        onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    getChildAt(0)?.requestFocus()
                }
                Timber.d("${getChildAt(0)}")
            }
    }

    /**
     * Must be set through setListener before any row is clicked, or onClicked throws on the
     * uninitialized lateinit.
     */
    private lateinit var listener: AdapterItemClickListener<MutableMap<Int, FilterOption>>

    fun setListener(listener: AdapterItemClickListener<MutableMap<Int, FilterOption>>) {
        this.listener = listener
    }

    /**
     * Returns null rather than throwing if an adapter of another type was set.
     */
    override fun getAdapter() = super.getAdapter() as? FilterAdapter

    override fun onClicked(item: MutableMap<Int, FilterOption>) = listener.onClicked(item)
}
