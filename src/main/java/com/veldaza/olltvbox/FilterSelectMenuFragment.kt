package com.veldaza.olltvbox

import android.os.Bundle
import androidx.leanback.app.OllVerticalGridFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.BrowseFrameLayout
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.VerticalGridPresenter
import androidx.core.content.ContextCompat
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * Full-screen menu that lists filter names in one column pinned to the end edge, over a
 * half-transparent backdrop. newInstance stores the list and listener in the companion object, so
 * it must run before the fragment is created. onCreate reads the list, and clicks read the
 * listener. A selection listener records the index of the focused item, and a click sends that
 * index to the listener.
 */
class FilterSelectMenuFragment : OllVerticalGridFragment(), OnItemViewClickedListener {

    companion object {
        val TAG = FilterSelectMenuFragment::class.java.simpleName

        const val NUM_COLUMNS = 1
        /**
         * Shared by every instance. The last newInstance call decides the contents and the
         * receiver for any menu that is created afterwards.
         */
        lateinit var list:List<String>
        lateinit var listener: FilterSelectMenuSelectionListener

        fun newInstance(list:List<String>, listener: FilterSelectMenuSelectionListener): FilterSelectMenuFragment {
            this.listener = listener
            this.list = list
            return FilterSelectMenuFragment()
        }

    }

    private lateinit var adapter:ArrayObjectAdapter
    /**
     * Index into the adapter of the item that was last selected. It stays -1 until the first
     * selection event, and that is the value a click would report before it.
     */
    private var itemIndex = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.d(TAG, "onCreate")
        super.onCreate(savedInstanceState)

        // No zoom and no dimming on focus, so the column looks the same whether or not a row has
        // focus.
        val vgPresenter = VerticalGridPresenter(FocusHighlight.ZOOM_FACTOR_NONE, false)
        vgPresenter.numberOfColumns = NUM_COLUMNS
        vgPresenter.setShadowEnabled(false)
        gridPresenter = vgPresenter

        adapter = ArrayObjectAdapter(FilterCardPresenter())

        // The adapter must be attached before loadData fills it and registers the selection
        // listener.
        setAdapter(adapter)
        loadData()
        onItemViewClickedListener = this
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        val dummyBrowse = view.findViewById<FrameLayout>(R.id.browse_dummy)
        dummyBrowse.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent_black_50))

        // The menu grid is a fixed-width column pinned to the end edge
        val browseFrame = view.findViewById<BrowseFrameLayout>(R.id.grid_frame)
        val width = resources.getDimension(R.dimen.filter_menu_w).toInt()
        val params = FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.MATCH_PARENT)
        params.gravity = Gravity.END
        browseFrame.layoutParams = params
        browseFrame.setBackgroundColor(ContextCompat.getColor(activity, R.color.main_dark_blue))
        browseFrame.requestFocus()


        return view
    }

    private fun loadData() {
        // Inserts the whole list at position 0, so adapter positions match list indexes. For
        // example, list ["All", "Drama"] gives "Drama" index 1.
        adapter.addAll(0, list)
        setOnItemViewSelectedListener(object : OnItemViewSelectedListener {
            override fun onItemSelected(itemViewHolder: Presenter.ViewHolder?, item: Any?, rowViewHolder: RowPresenter.ViewHolder?, row: Row?) {
                // indexOf returns -1 if the item is not in the adapter.
                itemIndex = adapter.indexOf(item)
            }

        })
    }

    override fun onItemClicked(itemViewHolder: Presenter.ViewHolder?, item: Any?, rowViewHolder: RowPresenter.ViewHolder?, row: Row?) {
        // Sends the stored selection index, not a position taken from the clicked view holder.
        listener.onItemSelected(itemIndex)
    }
}
