/*
 * Shows a paged, vertical list of content modules on a leanback grid. Each row is a ModuleConfig
 * drawn by the presenter that ModulePresenterSelector picks for it. setConfigs keeps only configs
 * that have a presenter and asks the injected presenter for the first five; results come back
 * through the view-contract callbacks initView and errorData. initView inserts each row at the
 * slot that matches its order in configList and hands its content, held in DataSourceLoader, to
 * the module presenter. Selecting the last row loads the next five modules, and the filter and
 * sort dialogs rebuild the whole list through setConfigs.
 */
package com.dorvonor.app.view.grid

import android.content.Context
import android.util.AttributeSet
import androidx.fragment.app.FragmentManager
import androidx.leanback.widget.VerticalGridView
import androidx.recyclerview.widget.RecyclerView
import com.dorvonor.app.home.data.DataSourceLoader
import com.dorvonor.app.home.model.DataSource
import com.dorvonor.app.main.MainActivity
import com.dorvonor.app.ui.search.OnSearchListener
import com.dorvonor.app.view.card.type.CardAllType
import com.dorvonor.app.view.collection.dialog.filter.FilterFragment
import com.dorvonor.app.view.collection.dialog.filter.model.FilterOption
import com.dorvonor.app.view.collection.dialog.filter.model.FilterSettings
import com.dorvonor.app.view.collection.dialog.sort.SortFragment
import com.dorvonor.app.view.collection.dialog.sort.model.SortOption
import com.dorvonor.app.view.collection.dialog.sort.model.SortSettings
import com.dorvonor.app.view.grid.adapter.ArrayObjectAdapter
import com.dorvonor.app.view.grid.adapter.ItemBridgeAdapter
import com.dorvonor.app.view.grid.presenter.InterfacePresenterSelector
import com.dorvonor.app.view.grid.presenter.ModulePresenterSelector
import com.dorvonor.app.view.menu.model.ListItemEntity
import com.dorvonor.app.view.menu.model.ModuleConfig
import com.dorvonor.app.view.stripe.BaseModuleData
import com.dorvonor.domain.common.defIfNull
import com.dorvonor.domain.core.ErrorModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

/**
 * Results can only arrive once the view is attached, because the presenter is bound in
 * onAttachedToWindow. setActivity and the listeners should be set before setConfigs, because
 * setConfigs passes them into the new ModulePresenterSelector.
 */
class CategoryGridView : VerticalGridView, CategoryGridContract.GridView, KoinComponent {
    private val presenter by inject<CategoryGridContract.GridPresenter>()
    /**
     * Walks the attached children in layout order and returns the adapter position of the first
     * one that lies strictly inside the grid's height, or NO_POSITION when none does. A child
     * whose top is exactly 0 does not count.
     */
    fun findFirstCompletelyVisibleItemPosition(): Int {
        var convertPosition = NO_POSITION
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val top = child.y
            val bottom = top + child.height

            if (top > 0 && bottom < height) {
                val childViewHolder = getChildViewHolder(child)
                // Falls back to NO_POSITION when the child has no holder, but the loop still stops
                // at the first fully visible child.
                convertPosition = childViewHolder?.adapterPosition ?: convertPosition
                break
            }
        }

        return convertPosition
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.onAttach(this)
    }

    override fun onDetachedFromWindow() {
        // The presenter is released before the view's own teardown, which reverses the order used
        // on attach.
        presenter.onDetach()
        super.onDetachedFromWindow()
    }

    /**
     * Both listeners are read only when setConfigs builds the ModulePresenterSelector, so a change
     * made later takes effect on the next setConfigs.
     */
    var onGridItemClickListener : OnGridItemClickListener? = null
    var onSearchListener: OnSearchListener? = null

    /**
     * Number of modules requested per page; it also caps the first loadCount.
     */
    private val pageSize = 5
    private var fragmentManager: FragmentManager? = null
    private var activity: MainActivity? = null
    private var configList: MutableList<ModuleConfig>? = null
    private var modulePresenterSelector: ModulePresenterSelector? = null
    /**
     * Index in configList of the first module of the latest page; it moves in steps of pageSize.
     */
    private var currentPage: Int = 0
    /**
     * Counts modules that ended with no row, meaning empty stripes and failed loads; the paging
     * check adds this to the shown rows.
     */
    var removedConfigsCount: Int = 0
    /**
     * Set by addConfigs and not cleared afterwards, so it stays at the last value passed there.
     */
    private var addSelectedPosition: Int? = null
    private var filteSettings: FilterSettings = FilterSettings()
    private var sortSettings: SortSettings = SortSettings()
    private var dataSourceLoader = DataSourceLoader()
    val classPresenterSelector = InterfacePresenterSelector()
    private val arrayObjectAdapter = ArrayObjectAdapter()

    val ownAdapter: ArrayObjectAdapter get() {
        return arrayObjectAdapter
    }

    override fun getAdapter(): ItemBridgeAdapter? {
        return super.getAdapter() as? ItemBridgeAdapter
    }

    var onLoaderListener: OnLoaderListener? = null

    fun setFragmentManager(fragmentManager: FragmentManager) {
        this.fragmentManager = fragmentManager
    }

    fun setActivity(activity: MainActivity?) {
        this.activity = activity
    }

    /**
     * True after setConfigs and false after addConfigs. Only during a full load does a
     * non-paginated module on the first page scroll the grid back to the top.
     */
    private var isFullModuleLoading: Boolean = true

    /**
     * Makes sure the stripe scroll listener is added once per view; setConfigs does not reset it.
     */
    private var stripeScrollListenerAdded: Boolean = false

    /**
     * Installs the bridge adapter once, linking arrayObjectAdapter with classPresenterSelector;
     * ModuleConfig rows get a presenter only when setConfigs registers one. With no item animator,
     * rows are inserted and removed without animation.
     */
    private fun init() {
        setHasFixedSize(true)
        windowAlignment = WINDOW_ALIGN_LOW_EDGE
        descendantFocusability = FOCUS_AFTER_DESCENDANTS
        adapter = ItemBridgeAdapter(arrayObjectAdapter, classPresenterSelector)

        itemAnimator = null
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    /**
     * Rebuilds the grid from scratch: it resets paging and the removed count, clears all rows,
     * creates a new presenter selector and loads the first page. Null input leaves everything as
     * it is.
     */
    fun setConfigs(configListData: List<ModuleConfig>?) {
        if(configListData == null) return

        onLoaderListener?.onLoadingStarted()
        currentPage = 0
        removedConfigsCount = 0
        isFullModuleLoading = true
        arrayObjectAdapter.clear()
        configList = mutableListOf()
        modulePresenterSelector =
            ModulePresenterSelector(
                context,
                activity,
                dataSourceLoader,
                onGridItemClickListener,
                onSearchListener
            )
        configListData
            .forEach {
                // Configs with no presenter are dropped, so every paging index refers to this
                // filtered list.
                if (modulePresenterSelector!!.getPresenter(it) != null) {
                    configList!!.add(it)
                } else {
                    Timber.w("No presenter found for module $it")
                }
            }

        // Size of the first page, min(pageSize, count): 12 configs give 5, 3 configs give 3, and
        // an empty list gives 0.
        presenter.loadCount = if (pageSize < (configList?.size ?: 0)) pageSize else (configList?.size ?: 0)

        // Registered after filtering so that ModuleConfig rows are drawn by the new selector.
        classPresenterSelector.addClassPresenterSelector(ModuleConfig::class.java, modulePresenterSelector!!)

        // Load the next page of modules once the last loaded row gets selected
        setOnChildSelectedListener { parent, view, position, id ->

            val itemCount = adapter?.adapter?.size().defIfNull()

            // Paging waits until every row of the current page is accounted for, either shown or
            // counted in removedConfigsCount. With pageSize 5 and currentPage 0, items plus
            // removed must reach 5.
            if (removedConfigsCount + itemCount >= currentPage + pageSize) {
                // Only selecting the last shown row triggers the next page.
                if (position >= itemCount - 1) {
                    if (currentPage + pageSize > currentPage) {
                        if (currentPage + pageSize < configList!!.size) {
                            // Example with 12 configs: from 0 this moves to 5 and loads 5..9,
                            // because 10 < 12; the next trigger moves to 10 and loads 10..11.
                            currentPage += pageSize
                            loadData(
                                currentPage,
                                if (currentPage + pageSize < configList!!.size) currentPage + pageSize - 1
                                else configList!!.size - 1
                            )
                        }
                    }
                }
            }
        }

        // Last index of the first page: 12 configs give 4, 3 configs give 2, and an empty list
        // gives -1, so loadData requests nothing.
        val to =
            if (currentPage + pageSize < configList!!.size) currentPage + pageSize - 1 else configList!!.size - 1

        loadData(currentPage, to)
    }

    /**
     * Cancels pending loads, then requests page 1 of every config from `from` to `to`, both
     * inclusive. When the range is not empty, configList must already be set by setConfigs and
     * both indices must be valid.
     */
    fun loadData(from: Int, to: Int) {
        presenter.cancelLoad()
        for (i in from..to) {
            val configModule = configList!![i]
            presenter.loadData(configModule, 1)
        }
    }

    /**
     * Removes each row whose ModuleConfig shares a non-null titleResId or the id with an item to
     * remove, then drops the given configs from configList by equality. For each item, the scan
     * runs over a fresh copy of the rows.
     */
    fun removeConfigs(configsList: List<ModuleConfig>?) {
        if(configsList == null) return
        val copyArrayObjectAdapterList: MutableList<Any?> = mutableListOf()

        configsList.forEach { removeItem ->
            copyArrayObjectAdapterList.clear()
            copyArrayObjectAdapterList.addAll(arrayObjectAdapter.items)
            copyArrayObjectAdapterList.forEachIndexed { index, module ->
                if (module is ModuleConfig) {
                    if ((removeItem.titleResId != null && removeItem.titleResId == module.titleResId) || (removeItem.id == module.id)) {
                        arrayObjectAdapter.remove(index)
                    }
                }
            }

            configList?.removeAll(configsList)
        }
    }

    /**
     * Removing from the last index down to 1 keeps the remaining indices valid while row 0 stays;
     * configList is trimmed the same way, so both keep only their first entry.
     */
    fun removeConfigsAllKeepFirst() {
        if(arrayObjectAdapter.items.size>1) {
            for (i in (arrayObjectAdapter.items.size - 1) downTo 1) {
                arrayObjectAdapter.remove(i)
            }
        }
        configList?.let { list ->
            while (list.size > 1) {
                list.removeAt(list.size - 1)
            }
        }
    }

    /**
     * Inserts configs into configList and requests page 1 of each; their rows appear when initView
     * is called for them. Clearing isFullModuleLoading keeps these results from scrolling the grid
     * to the top.
     */
    fun addConfigs(configsListData: List<ModuleConfig>?, selectedPosition: Int? = null) {
        if(configsListData == null) return
        addSelectedPosition = selectedPosition
        isFullModuleLoading = false
        configsListData
            .forEach {
                // When setConfigs has not run, modulePresenterSelector is null, so every config is
                // logged and skipped.
                if (modulePresenterSelector?.getPresenter(it) != null) {
                    // A set position must lie within 0..configList.size, or add throws. The slot
                    // chosen here also decides where findModulePositionInAdapter places the row.
                    if (it.position != null) {
                        configList?.add(it.position!!, it)
                    } else {
                        configList?.add(it)
                    }
                    presenter.loadData(it, 1)
                } else {
                    Timber.w("No presenter found for module $it")
                }
            }
    }

    /**
     * Takes one module's data, adds or keeps its row, stores the content and passes it to the
     * module presenter. Page 1 replaces the module's content, and a higher page appends to it.
     */
    override fun initView(
        config: ModuleConfig,
        data: DataSource<ListItemEntity>,
        page: Int,
        forceScroll: Boolean
    ) {
        // While scrolling, nothing is shown yet: a one-shot listener repeats this call once the
        // list goes idle.
        if (scrollState != SCROLL_STATE_IDLE) {
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == SCROLL_STATE_IDLE) {
                        initView(config, data, page, forceScroll)
                        removeOnScrollListener(this)
                    }
                }
            })
            return
        }

        // Results for configs that are no longer in configList, such as removed ones, are ignored.
        if (configList?.contains(config) == true) {
            // onLoaded fires whenever loadCount reads as 0, both here and in errorData.
            if (presenter.loadCount == 0) {
                onLoaderListener?.onLoaded()
            }
            // A forced scroll waits 500 ms, then shows the controls and jumps to the top.
            if (forceScroll) {
                postDelayed(object : Runnable {
                    override fun run() {
                        activity?.onControlsVisibilityChanged(true)
                        scrollToPosition(0)
                    }
                }, 500)
            }
            if (isFullModuleLoading && currentPage == 0 && !config.stripePagination) {
                post(object : Runnable {
                    override fun run() {
                        activity?.onControlsVisibilityChanged(true)
                        scrollToPosition(0)
                    }
                })
            }

            // An empty stripe gets no row but counts as removed, so paging can still move on.
            if (data.list.isEmpty() && config.stripe) {
                removedConfigsCount++
                return
            }

            // A non-paginated stripe that is already shown stays unchanged, and a repeated result
            // does not refresh it.
            if (!config.stripePagination && config.stripe && arrayObjectAdapter.items.firstOrNull { (it as? ModuleConfig)?.id == config.id } != null) {
                return
            }

            // Finds the slot that keeps rows in configList order, whatever order the results
            // arrive in.
            val pos = findModulePositionInAdapter(config)

            // A paginated stripe or a collection that is already shown is not added again; its
            // later pages are appended to its content further down.
            if (arrayObjectAdapter.items.firstOrNull { (it as? ModuleConfig)?.id == config.id } == null) {
                arrayObjectAdapter.add(pos, config)

                Timber.d("loadResult: $pos")
            }

            // With no rows, focus is kept away from the children.
            descendantFocusability = if (arrayObjectAdapter.size() == 0) FOCUS_BLOCK_DESCENDANTS else FOCUS_AFTER_DESCENDANTS

            // One listener serves all stripes. While the search card is focused or its keyboard is
            // up, the controls stay shown. Otherwise they show only when row 0 is the first fully
            // visible row and hide for any other result, NO_POSITION included, as long as the grid
            // is visible and the menu is not focused.
            if ((config.stripe || config.stripePagination) && !stripeScrollListenerAdded) {
                stripeScrollListenerAdded = true
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        if (arrayObjectAdapter.items.isEmpty()) {
                            return
                        }
                        if (activity?.searchCardSearchViewFocused() == true || activity?.searchCardKeyboardVisible() == true) {
                            activity?.onControlsVisibilityChanged(true)
                        } else {
                            val firstVisibleItem = findFirstCompletelyVisibleItemPosition()
                            if (firstVisibleItem == 0) {
                                if (visibility == VISIBLE && activity?.menuIsFocused() == false) {
                                    activity?.onControlsVisibilityChanged(true)
                                }
                            } else {
                                if (visibility == VISIBLE && activity?.menuIsFocused() == false) {
                                    activity?.onControlsVisibilityChanged(false)
                                }
                            }
                        }
                    }
                })
            }

            // This module presenter shadows the injected presenter, which is why the field is read
            // as this.presenter below.
            val presenter = modulePresenterSelector!!.getPresenter(config)

            // Trailing card that opens the full list of the stripe
            if(!config.routeToAll.isNullOrEmpty() && config.stripe) {
                // data.list[0] exists here, because empty stripes returned earlier. The card uses
                // Long.MIN_VALUE as its id and is appended to the incoming list itself.
                data.list.add(ListItemEntity(
                    Long.MIN_VALUE,
                    resources?.getString(CardAllType.getById(data.list[0].type)),
                    more = config.routeToAll.defIfNull()
                ))
            }

            // Later pages extend the list already held by DataSourceLoader; page 1 replaces that
            // list and gets a fresh adapter from the module presenter.
            if(page > 1)  {
                dataSourceLoader.getContentData(config).list.addAll(data.list)
            } else {
                dataSourceLoader.setContentData(config, data)
                dataSourceLoader.setAdapter(config, presenter?.createAdapter(config))
            }

            dataSourceLoader.presenter = this.presenter
            Timber.d("config : ${config.title}")
            Timber.d("config : ${config.routeToAll}")

            val dataList = dataSourceLoader.getContentData(config)

            // The cast gives null when no adapter is stored, but any adapter of another type
            // throws.
            val adapter = dataSourceLoader.getAdapter(config) as ArrayObjectAdapter?
            presenter?.onDataSourceLoaded(BaseModuleData(dataList, adapter), config)
            // Posted to the handler, so the selection is set after the current message.
            // addSelectedPosition is not cleared here, so every later result posts it again.
            addSelectedPosition?.let { position -> handler.post { setSelectedPosition(position) } }
        }
    }

    /**
     * Opens the filter dialog with the last applied settings and the given options; without a
     * fragment manager, nothing is shown.
     */
    override fun openFilter(
        genreResult: List<FilterOption>,
        countryResult: List<FilterOption>,
        yearResult: List<FilterOption>
    ) {
        val filterFragment = FilterFragment.getInstance()!!
        filterFragment.settings = filteSettings
        filterFragment.genres = genreResult
        filterFragment.countries = countryResult
        filterFragment.years = yearResult
        filterFragment.listener = { this.applyFilter(it) }
        fragmentManager?.let { filterFragment.show(it, "TAG_FILTER_DIALOG") }
    }

    /**
     * The settings reach the presenter before setConfigs reloads. Paging then restarts at 0 with
     * the modules currently in configList, including added ones and excluding removed ones.
     */
    private fun applyFilter(filterSettings: FilterSettings) {
        filteSettings = filterSettings
        presenter.setFilterSettings(filterSettings)
        this.setConfigs(configList)
    }

    /**
     * Same flow as openFilter, but for sorting; applySort rebuilds the grid the same way.
     */
    override fun openSorting(orderResult: List<SortOption>) {
        val sortFragment = SortFragment.getInstance()!!
        sortFragment.settings = sortSettings
        sortFragment.order = orderResult
        sortFragment.listener = { this.applySort(it) }
        fragmentManager?.let { sortFragment.show(it, "TAG_SORT_DIALOG") }
    }

    private fun applySort(sortSettings: SortSettings) {
        this.sortSettings = sortSettings
        presenter.setSortSettings(sortSettings)
        this.setConfigs(configList)
    }

    /**
     * A failed module counts as removed, so a page with failures can still pass the paging check.
     * The error is only logged.
     */
    override fun errorData(item: ErrorModel) {
        Timber.e("errorData message: ${item.message}")
        removedConfigsCount++
        if (presenter.loadCount == 0) {
            onLoaderListener?.onLoaded()
        }
    }

    /**
     * Only logs the message; retryAction is never run.
     */
    override fun showErrorMessage(message: String?, retryAction: () ->Unit) {
        Timber.e("showErrorMessage message: $message")
    }

    override fun showErrorMessage(messageResId: Int, retryAction: () ->Unit) {
        Timber.e("showErrorMessage messageResId: $messageResId")
    }

    /**
     * Returns the index of the first row whose config comes later in configList, or the end of the
     * rows. Example: configList is [A, B, C] and the rows are [A, C]; for B (index 1), row 1 holds
     * C at index 2 > 1, so B goes to 1. Rows not in configList give -1 and never match.
     */
    private fun findModulePositionInAdapter(moduleConfig: ModuleConfig): Int {
        val modulePositionInList = configList!!.indexOf(moduleConfig)

        for (i in 0 until arrayObjectAdapter.size()) {
            if (configList!!.indexOf(arrayObjectAdapter.get(i)) > modulePositionInList) {
                return i
            }
        }

        return arrayObjectAdapter.size()
    }

    /**
     * Moves the module whose programmedListId is 36 back into its current slot. Its index is
     * stored as position, removeConfigs takes it out, and addConfigs re-adds it, reloading page 1
     * and restoring selectedPosition. Nothing happens when configList has no such module.
     */
    fun updateContinueWatching(selectedPosition: Int?) {

        val continueWatching = configList?.firstOrNull { it.programmedListId == 36 }
        if (continueWatching != null) {

            continueWatching.position = configList?.indexOf(continueWatching)

            val configs = arrayListOf<ModuleConfig>()
            configs.add(continueWatching)

            removeConfigs(configs)
            addConfigs(configs, selectedPosition)

        }
    }
}
