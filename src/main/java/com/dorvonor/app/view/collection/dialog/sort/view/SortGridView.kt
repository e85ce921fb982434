/*
 * A horizontal grid of sort options that creates its own SortAdapter and acts as that adapter's
 * click listener. Clicks pass from a row to this view and then to the listener given by
 * setListener, which must be set before any click.
 */
package com.dorvonor.app.view.collection.dialog.sort.view

import android.content.Context
import android.util.AttributeSet
import androidx.leanback.widget.HorizontalGridView
import com.dorvonor.app.view.collection.dialog.sort.model.SortOption
import com.dorvonor.app.view.collection.dialog.sort.view.adapter.SortAdapter
import com.dorvonor.player.view.listener.AdapterItemClickListener
import timber.log.Timber

class SortGridView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : HorizontalGridView(context, attrs, defStyleAttr), AdapterItemClickListener<SortOption> {

    override fun getAdapter(): SortAdapter? {
        // Returns null if the adapter has been replaced by one that is not a SortAdapter.
        return super.getAdapter() as? SortAdapter
    }

    init {
        adapter = SortAdapter(this)
        setHasFixedSize(true)
        itemAnimator = null
        onFocusChangeListener = OnFocusChangeListener { _, b ->
            if (b) {
                // When the grid gains focus, it passes focus to its first attached row.
                getChildAt(0)?.requestFocus()
            }
            Timber.d("${getChildAt(0)}")
        }
    }

    override fun onClicked(item: SortOption) {
        listener.onClicked(item)
    }

    private lateinit var listener: AdapterItemClickListener<SortOption>

    fun setListener(listener: AdapterItemClickListener<SortOption>) {
        this.listener = listener
    }
}
