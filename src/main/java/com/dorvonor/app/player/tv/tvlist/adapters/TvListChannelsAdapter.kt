/*
 * Binds a list of TV channels to rows grouped under sticky genre headers, keeps one row selected,
 * and reports focus, clicks and genre changes through two listener interfaces. Assigning items
 * redraws the list and re-selects the channel stored by setInitChannel. The selectedPosition
 * setter redraws the old and new rows, and each row holder reads it back to set its activated
 * state. Row focus and clicks change the selection and fire the listeners. The RecyclerView
 * reference exists only between attach and detach, so scrolling calls do nothing outside that
 * window.
 */
package com.dorvonor.app.player.tv.tvlist.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorvonor.app.R
import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.common.loadFromUrl
import com.dorvonor.app.databinding.ItemTvListChannelBinding
import com.dorvonor.app.databinding.ItemTvListChannelHeaderBinding
import com.dorvonor.domain.model.tv.TvChannel
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter
import kotlin.properties.Delegates

class TvListChannelsAdapter : RecyclerView.Adapter<TvListChannelsAdapter.ChannelViewHolder>(),
    StickyRecyclerHeadersAdapter<TvListChannelsAdapter.ChannelHeaderViewHolder> {

    var onChannelActionsListener: OnChannelActionsListener? = null
    private var currentGenre: String? = null
    var onGenreChanged: OnGenreChanged? = null
    private var initChannelId: Long = 0
    private var initGenreTitle: String? = null
    /**
     * Starts true so that the first focused row fires onSelectItem even when it is already the
     * selected row. It is cleared by that first focus selection or by selectFirstItemInGenre with
     * loadEpg.
     */
    private var initFocus = true
    private var recyclerView: RecyclerView? = null

    // Every new list re-selects the initial channel
    var items: List<TvChannel> by Delegates.observable(arrayListOf()) { _, _, _ ->
        notifyDataSetChanged()
        selectChannel(initChannelId, initGenreTitle)
    }

    /**
     * The setter refreshes both the old and the new row so each rebinds its activated state.
     * Assigning the current value refreshes the same row twice.
     */
    var selectedPosition: Int = 0
        set(value) {
            val oldPosition = field
            field = value
            notifyItemChanged(oldPosition)
            notifyItemChanged(value)
        }

    fun selectChannel(channelId: Long, genreId: String?) {
        selectedPosition = findChannelPosition(channelId, genreId)
        // Scrolling happens only while the adapter is attached to a RecyclerView.
        recyclerView?.scrollToPosition(selectedPosition)
        selectCurrentGenre()
    }

    /**
     * Fires onGenreChanged when the selected channel's non-null genre title differs from
     * currentGenre. It does not store the new title; only the row focus handler updates
     * currentGenre.
     */
    private fun selectCurrentGenre() {
        if (items.isEmpty()) return
        currentChannel.apply {
            val genreTitle = genreTitle
            if (currentGenre != genreTitle && null != genreTitle)
                onGenreChanged?.onGenreChanged(genreTitle)
        }
    }

    /**
     * A row matches only when both the id and the genre title match, so the same id under another
     * genre is skipped. With no match, the first playable position is used instead.
     */
    private fun findChannelPosition(channelId: Long, genreTitle: String?): Int {
        items.forEachIndexed { index, channel ->
            if (channel.id == channelId && channel.genreTitle == genreTitle)
                return index
        }
        return getFirstPlayableChannelPosition()
    }

    /**
     * Returns the first row whose subs is null. If there is none, it returns 1 for lists of two or
     * more rows and 0 otherwise. For example, three rows that all have subs give 1, and an empty
     * list gives 0.
     */
    private fun getFirstPlayableChannelPosition(): Int = run {
        items.forEachIndexed { index, channel ->
            if (channel.subs == null) {
                return index
            }
        }
        if (items.isNotEmpty() && items.size > 1) {
            1
        } else 0
    }

    /**
     * Only stores the values. They take effect on the next assignment of items, and every later
     * assignment reuses them.
     */
    fun setInitChannel(channelId: Long, genreId: String?) {
        initChannelId = channelId
        initGenreTitle = genreId
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder {
        val binding = ItemTvListChannelBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ChannelViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    /**
     * Consecutive rows with the same getGenreId() share one sticky header.
     */
    override fun getHeaderId(position: Int): Long {
        val header = getItem(position)
        return header.getGenreId().toLong()
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup?): ChannelHeaderViewHolder {
        val binding = ItemTvListChannelHeaderBinding.inflate(
            LayoutInflater.from(parent?.context),
            parent,
            false
        )
        return ChannelHeaderViewHolder(binding)
    }

    override fun onBindHeaderViewHolder(holder: ChannelHeaderViewHolder?, position: Int) {
        val item = getItem(position)
        val genreTitle = item.genreTitle
        holder?.bind(genreTitle)
    }

    /**
     * Rows without an id report -1.
     */
    override fun getItemId(position: Int) = getItem(position).id ?: -1L

    private fun getItem(position: Int) = items[position]

    override fun getItemCount() = items.size

    /**
     * Does nothing when the current channel is already in that genre. Otherwise it smooth-scrolls
     * to the genre's first row without changing the selection.
     */
    fun scrollToGenre(title: String) {
        if (currentChannel.genreTitle == title)
            return

        getFirsItemInGenre(title)?.let {
            recyclerView?.smoothScrollToPosition(it)
        }
    }


    /**
     * Moves the selection to the first row of the genre. With loadEpg it also reports that channel
     * through onChannelSelected and clears initFocus. It returns early when the current channel
     * already belongs to the genre or when no row has that title.
     */
    fun selectFirstItemInGenre(title: String, scrollTo: Boolean = false, loadEpg: Boolean = false) {
        if (currentChannel.genreTitle == title)
            return

        getFirsItemInGenre(title)?.let {
            selectedPosition = it
            if (scrollTo)
                recyclerView?.scrollToPosition(selectedPosition)
            if (loadEpg) {
                initFocus = false
                currentChannel.id?.let {
                    onChannelActionsListener?.onChannelSelected(it)
                }
            }
        }
    }

    private fun getFirsItemInGenre(title: String): Int? {
        items.forEachIndexed { index, channel ->
            if (channel.genreTitle == title)
                return index
        }
        return null
    }

    /**
     * Reads items[selectedPosition], so it requires a non-empty list and a position within range.
     */
    val currentChannel: TvChannel
        get() = getItem(selectedPosition)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    inner class ChannelViewHolder(private val itemBinding: ItemTvListChannelBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {
        fun bind(item: TvChannel) {
            itemBinding.rvTvListChannelName.text = item.title
            itemBinding.rvTvListChannelNumber.text = item.index.toString()
            itemBinding.rvTvListChannelEpg.text = item.getCurrentEpg()
            itemBinding.ivTvListChannel.loadFromUrl(
                item.logo?.image.defIfNull(),
                placeholderId = R.drawable.vod_no_item_horizontal
            )
            // Stays correct after selection changes only because the selectedPosition setter
            // refreshes the affected rows.
            itemBinding.root.isActivated = adapterPosition == selectedPosition

            itemBinding.root.setOnClickListener {
                onSelectItem(item)
                item.id?.let { channelId ->
                    onChannelActionsListener?.onChannelClicked(
                        channelId,
                        item.genreId
                    )
                }
            }

            // A missing bgcolor, or any value Color.parseColor rejects, leaves color null; that
            // null is then passed on to setOnStateChanged.
            val color: Int? = try {
                val bgcolor = item.logo?.bgcolor ?: ""
                Color.parseColor(bgcolor)
            } catch (e: Exception) {
                null
            }

            // On focus, the handler first reports and records a genre change, then selects the row
            // if it is not already selected or if this is the first focus.
            itemBinding.root.setOnFocusChangeListener { _, hasFocus ->
                itemBinding.ivTvListChannel.setOnStateChanged(hasFocus, itemBinding.root.isActivated, color)
                if (hasFocus) {
                    val genreTitle = item.genreTitle
                    if (currentGenre != genreTitle && null != genreTitle)
                        onGenreChanged?.onGenreChanged(genreTitle)
                    currentGenre = genreTitle

                    if (selectedPosition != adapterPosition || initFocus) {
                        onSelectItem(item)
                        initFocus = false
                    }
                }
            }
            // Applies the current state at bind time, because the focus listener fires only when
            // focus changes.
            itemBinding.ivTvListChannel.setOnStateChanged(itemBinding.root.isFocused, itemBinding.root.isActivated, color)
        }

        /**
         * Channels without an id are ignored completely: no callback is made and the selection
         * does not move.
         */
        fun onSelectItem(item: TvChannel) {
            item.id?.let {
                onChannelActionsListener?.onChannelSelected(it)
                selectedPosition = adapterPosition
            }
        }
    }

    inner class ChannelHeaderViewHolder(private val itemBinding: ItemTvListChannelHeaderBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {
        fun bind(item: String?) {
            itemBinding.rvTvListHeaderName.text = item
        }
    }

    interface OnGenreChanged {
        fun onGenreChanged(genre: String)
    }

    interface OnChannelActionsListener {
        fun onChannelSelected(channelId: Long)
        /**
         * genreId is passed as-is from the channel and may be null.
         */
        fun onChannelClicked(channelId: Long, genreId: Int?)
    }

}
