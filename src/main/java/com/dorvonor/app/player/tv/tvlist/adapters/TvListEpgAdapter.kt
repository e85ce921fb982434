/*
 * Shows a scrollable TV programme list whose rows are grouped under sticky date headers, and pages
 * more programmes in as focus nears either end. Focus on a row moves selectedPosition and calls
 * onItemFocused, which asks pagingListener to load up or down and sets isLoading until addEpgUp or
 * addEpgDown delivers the rows. Both add methods drop programmes whose id is already listed,
 * keeping ids unique for the stable ids. The attached RecyclerView is kept between
 * onAttachedToRecyclerView and onDetachedFromRecyclerView so that paging and selection can scroll
 * it.
 */
package com.dorvonor.app.player.tv.tvlist.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvonor.app.common.getLocale
import com.dorvonor.app.databinding.ItemTvListEpgBinding
import com.dorvonor.app.databinding.ItemTvListEpgHeaderBinding
import com.dorvonor.app.di.modules.makeGson
import com.dorvonor.data.datasource.local.preference.LocalPrefs
import com.dorvonor.domain.model.tv.TvEpg
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter
import kotlin.math.max

/**
 * Адаптер списка программы передач
 */
class TvListEpgAdapter(context: Context) :
    RecyclerView.Adapter<TvListEpgAdapter.EpgViewHolder>(),
    StickyRecyclerHeadersAdapter<TvListEpgAdapter.EpgHeaderViewHolder> {

    /**
     * Backing list in display order; addEpgUp and addEpgDown replace it with a deduplicated copy,
     * so the reference changes after each add.
     */
    private var items = ArrayList<TvEpg>()

    /**
     * Read once at construction and turned into a locale by both header methods, so a later
     * language change is not seen by this adapter.
     */
    private val langCode = LocalPrefs(
        makeGson(),
        context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
    ).langCode

    init {
        // Row ids come from TvEpg.id through getItemId, and the add methods keep those ids unique.
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpgViewHolder {
        val binding =
            ItemTvListEpgBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return EpgViewHolder(binding)
    }

    override fun onBindViewHolder(holder: EpgViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun getItemId(position: Int): Long = getItem(position).id

    /**
     * Consecutive rows with the same start-date stamp share one sticky header, whose text comes
     * from getStartDate in onBindHeaderViewHolder.
     */
    override fun getHeaderId(position: Int): Long =
        getItem(position).getStartDateStamp(getLocale(langCode))

    /** Holder for TV List Epg Group header */
    inner class EpgHeaderViewHolder(private val itemBinding: ItemTvListEpgHeaderBinding) : RecyclerView.ViewHolder(
        itemBinding.root
    ) {

        fun bind(item: String) {
            itemBinding.rvTvListHeaderName.text = item
        }
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup?): EpgHeaderViewHolder {
        val binding =
            ItemTvListEpgHeaderBinding.inflate(LayoutInflater.from(parent!!.context), parent, false)
        return EpgHeaderViewHolder(binding)
    }

    override fun onBindHeaderViewHolder(holder: EpgHeaderViewHolder?, pos: Int) {
        val startDate = getItem(pos).getStartDate(getLocale(langCode))
        holder?.bind(startDate)
    }

    /** VH for TvEpg item */
    inner class EpgViewHolder(private val itemBinding: ItemTvListEpgBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {

        fun bind(item: TvEpg) {
            itemBinding.clTvListEpg.bind(item)
            itemBinding.vTvListEpgCatalogue.visibility = View.GONE
            // Activated marks the selected row; the selectedPosition setter rebinds the old and
            // new rows, so only one stays activated.
            itemBinding.clTvListEpg.isActivated = adapterPosition == selectedPosition
            itemBinding.clTvListEpg.setOnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    // Setting selectedPosition rebinds the previous and new rows, then paging is
                    // checked for the focused position.
                    selectedPosition = adapterPosition
                    onItemFocused(adapterPosition)
                }
            }
            itemBinding.clTvListEpg.setOnClickListener {
                // Clicks on rows that are neither DVR nor live are ignored.
                if (item.isDvr || item.isLive) {
                    onEpgItemClicked?.onEpgClicked(item.id)
                }
            }
            itemBinding.vTvListEpgCatalogue.setOnClickListener {
                onEpgItemClicked?.onCatalogClicked(item.id, item.catalog)
            }
        }
    }

    /**
     * A catalog value of zero or less means the programme has no catalog.
     */
    fun hasCatalog(adapterPosition: Int): Boolean = getItem(adapterPosition).catalog > 0

    /**
     * Интерфейс обратной связи при нажатии на элемент списка передач
     */
    interface OnEpgItemClicked {
        fun onEpgClicked(epgId: Long)

        fun onCatalogClicked(epgId: Long, catalogId: Long)
    }

    /**
     * Интерфейс сообщений об окончании листания списка в любую сторону
     */
    interface PagingListener {
        fun loadUp()
        fun loadDown()
    }

    private var recyclerView: RecyclerView? = null
    var pagingListener: PagingListener? = null
    var onEpgItemClicked: OnEpgItemClicked? = null
    var inCatalogMode = false

    var selectedPosition = 0
        set(value) {
            val prevSelected = field
            field = value
            notifyItemChanged(prevSelected)
            notifyItemChanged(field)
        }

    /**
     * Расстояние до края списка, при достижении которого фокусом
     * запрашивается подгрузка эпг в соответствующую сторону.
     */
    private val threshold = 4

    private var isLoading = false

    private fun getItem(position: Int) = items[position]

    /**
     * Counts the span from first to last visible position; without a LinearLayoutManager both read
     * 0, giving 0.
     */
    private fun getVisibleItemCount(rv: RecyclerView?) =
        max(0, getLastVisiblePosition(rv) - getFirstVisiblePosition(rv))

    private fun getFirstVisiblePosition(rv: RecyclerView?) =
        (rv?.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: 0

    private fun getLastVisiblePosition(rv: RecyclerView?) =
        (rv?.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: 0

    override fun getItemCount(): Int = items.size

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    internal fun onItemFocused(position: Int) {
        // isLoading stays true until addEpgUp or addEpgDown runs; initItems and clear do not reset
        // it, so no further requests go out until data arrives.
        if (isLoading) return

        when {
            // The downward check comes first, so in a short list where both ends match only
            // loadDown is requested. For example, with 20 items, focus on 16 loads down (16 + 4 >=
            // 20) and focus on 4 loads up (4 - 4 <= 0).
            position + threshold >= itemsCount -> {
                pagingListener?.loadDown()
                isLoading = true
            }
            position - threshold <= 0 -> {
                pagingListener?.loadUp()
                isLoading = true
            }
        }
    }

    private val itemsCount: Int
        get() = items.size

    fun addEpgUp(epg: List<TvEpg>) {
        isLoading = false
        // Keeps only programmes whose id is not yet listed and drops repeats within the new batch,
        // so added.size is the exact count inserted at the top.
        val added = epg.filter { e -> items.none { it.id == e.id } }.distinctBy { it.id }
        items.addAll(0, added)
        // New rows whose ids are already in the list are dropped, so existing rows win over new
        // rows with the same id.
        val uniqueItems = items.distinctBy { it.id }
        items = ArrayList(uniqueItems)
        notifyItemRangeInserted(0, added.size)
        // The old rows shifted down by the added count. For example, 20 added, 6 visible and
        // threshold 4 scroll to position 30.
        recyclerView?.scrollToPosition(added.size + getVisibleItemCount(recyclerView) + threshold)
    }

    fun addEpgDown(epg: List<TvEpg>) {
        isLoading = false
        val size = items.size
        items.addAll(epg)
        // distinctBy keeps the first occurrence, so appended programmes with an id already listed
        // are dropped and only new rows are counted. For example, 10 rows plus 5 new with 2
        // repeats gives 13 rows and inserts 3 at position 10.
        val uniqueItems = items.distinctBy { it.id }
        items = ArrayList(uniqueItems)
        notifyItemRangeInserted(size, items.size - size)
    }

    fun initItems(epgList: List<TvEpg>) {
        // Replaces the list without deduplication and leaves isLoading and selectedPosition as
        // they were.
        items.clear()
        items.addAll(epgList)
        notifyDataSetChanged()
    }

    fun selectCurrentItem(epgId: Long, scrollToCurrent: Boolean) {
        val epgPosition = getEpgPosition(epgId)
        // An unknown id with no live row leaves both selection and scroll untouched.
        if (epgPosition != -1) {
            selectedPosition = epgPosition
            if (scrollToCurrent) {
                recyclerView?.scrollToPosition(epgPosition)
            }
        }
    }

    /**
     * Returns the first row that either has this id or is live, so a live row earlier in the list
     * is chosen over the exact match; returns -1 when neither exists.
     */
    fun getEpgPosition(epgId: Long) = items.indexOfFirst {
        it.id == epgId || it.isLive
    }

    fun clear() {
        items.clear()
        this.notifyDataSetChanged()
    }
}
