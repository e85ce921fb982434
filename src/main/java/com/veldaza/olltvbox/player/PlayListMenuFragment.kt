/*
 * Side panel that shows a one-column grid of cards for the entries in the first PlayListRow of the
 * shared PlayerModel, converted to DvrItemEntity. newInstance stores the model and listener in
 * companion fields before it builds the fragment, and onCreate reads them through loadData, so
 * newInstance must run first. A selection listener records the focused index, and a click forwards
 * that index to the listener only for DVR or online entries.
 */
package com.veldaza.olltvbox.player

import android.os.Bundle
import androidx.leanback.app.OllVerticalGridFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.BrowseFrameLayout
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

import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.rest.entity.tv.DvrItemEntity
import com.veldaza.olltvbox.rest.entity.tv.TvItemEntity
import com.veldaza.olltvbox.ui.CardPresenterSelector

class PlayListMenuFragment : OllVerticalGridFragment(), OnItemViewClickedListener {

    private lateinit var adapter: ArrayObjectAdapter
    private var itemIndex = -1

    companion object {

        val TAG: String = PlayListMenuFragment::class.java.simpleName
        const val NUM_COLUMNS = 1
        /**
         * Companion lateinit fields are shared by all instances. Reading them before newInstance
         * has set them throws UninitializedPropertyAccessException, and a fragment the system
         * recreates sees whatever values were set last.
         */
        lateinit var video: PlayerModel<*, *>
        lateinit var listener : PlayListMenuSelectionListener

        fun newInstance(video: PlayerModel<*, *>, listener : PlayListMenuSelectionListener): PlayListMenuFragment {
            this.listener = listener
            this.video = video
            return PlayListMenuFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.d(TAG, "onCreate")
        super.onCreate(savedInstanceState)

        // Leanback's VerticalGridPresenter(focusZoomFactor, useFocusDimmer): zoom factor 2 and no
        // dimming.
        gridPresenter = VerticalGridPresenter(2, false).apply {
            numberOfColumns = NUM_COLUMNS
            shadowEnabled = false
        }

        adapter = ArrayObjectAdapter(CardPresenterSelector(activity))
        setAdapter(adapter)
        // Filling the adapter here means items exist before the view is created and the current
        // position is selected.
        loadData()
        setOnItemViewClickedListener(this)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Relies on the parent fragment's layout having these ids; a missing view makes the cast
        // fail.
        val dummy = view.findViewById(R.id.browse_dummy) as FrameLayout
        dummy.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent_black_50))
        val grid = view.findViewById(R.id.grid_frame) as BrowseFrameLayout
        val width = resources.getDimension(R.dimen.play_menu_w).toInt()
        // The grid gets a fixed width from a dimen and is aligned to END, so the list sits on one
        // side while the translucent dummy background covers the rest.
        grid.layoutParams = FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.MATCH_PARENT).apply {
            gravity = Gravity.END
        }
        grid.setBackgroundColor(ContextCompat.getColor(activity, R.color.main_dark_blue))
        // Gives focus to the list so that D-pad input goes into it.
        grid.requestFocus()
        return view
    }

    private fun loadData() {
        // With a null playList nothing is loaded, no selection listener is installed, and
        // itemIndex stays -1.
        video.playList?.let { playList ->
            val dvrList = (playList[0] as PlayListRow<*>).playListItems
            // Only row 0 is read, so the playlist must hold at least one row.
            val newList = ArrayList<DvrItemEntity>()
            for (media in dvrList) {
                // Every item must be a TvItemEntity, or the cast throws ClassCastException.
                val tv = media as TvItemEntity
                // A null id becomes "none" and a null title becomes empty.
                val item = DvrItemEntity(
                        id = tv.id ?: "none",
                        title = tv.title ?: "",
                        time = tv.startFullTime,
                        isOnline = tv.isOnline,
                        isDvr = tv.isDvr)
                newList.add(item)
            }
            adapter.addAll(0, newList)
            setSelectedPosition(video.currentVideoPosition, true)
            setOnItemViewSelectedListener(object : OnItemViewSelectedListener {
                override fun onItemSelected(itemViewHolder: Presenter.ViewHolder?, item: Any?,
                                            rowViewHolder: RowPresenter.ViewHolder?, row: Row?) {
                    // The click handler sends this tracked index rather than looking up the
                    // clicked item; indexOf returns -1 when the item is not in the adapter.
                    itemIndex = adapter.indexOf(item)
                }
            })
        }
    }

    override fun onItemClicked(itemViewHolder: Presenter.ViewHolder?, item: Any?,
                               rowViewHolder: RowPresenter.ViewHolder?, row: Row?) {
        val clickedItem = item as DvrItemEntity
        // Entries that are neither DVR nor online are ignored, so clicking them does nothing.
        if (clickedItem.isDvr || clickedItem.isOnline) {
            listener.onItemSelected(itemIndex)
        }
    }
}
