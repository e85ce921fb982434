/*
 * Search screen built on a category grid that is seeded with one search module, to which result
 * modules are added. On view creation it sets up the grid and a listener: a query goes to the
 * presenter and is logged, and EPG, VOD or persons clicks reload the grid with the config of that
 * type. initSearch, part of the view contract, records which result types exist, toggles the
 * empty-result card and loads the first result module. Grid calls go through a nullable getter, so
 * they do nothing once the binding is cleared in onDestroyView.
 */
package com.dorvonor.app.ui.search

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.navigation.NavDirections
import androidx.navigation.findNavController
import com.dorvonor.analytics.FirebaseAnalyticsHelper
import com.dorvonor.app.R
import com.dorvonor.app.common.presentation.BaseFragment
import com.dorvonor.app.common.root
import com.dorvonor.app.common.setVisibleOrGone
import com.dorvonor.app.databinding.FragmentSearchBinding
import com.dorvonor.app.view.grid.CategoryGridView
import com.dorvonor.app.view.grid.module.ModuleType
import com.dorvonor.app.view.grid.module.ModuleVariant
import com.dorvonor.app.view.menu.model.MenuItemEntity
import com.dorvonor.app.view.menu.model.ModuleConfig
import org.koin.android.ext.android.inject

class SearchFragment : BaseFragment<SearchContract.View, SearchContract.Presenter>(),
    SearchContract.View {

    override val presenter: SearchContract.Presenter by inject()
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    private var bind: FragmentSearchBinding? = null
    /**
     * Non-null accessor valid only between onCreateView and onDestroyView; outside that window it
     * throws, which is why grid access goes through bind?.root instead.
     */
    private val binding get() = bind!!

    /**
     * Set by initSearch when a config of the matching type is present; nothing shown here resets
     * them to false, and they gate the click handlers below.
     */
    private var hasEpg = false
    private var hasVOD = false
    private var hasPersons = false

    private var onBackPressedCallback: OnBackPressedCallback? = null
    /**
     * Last list passed to initSearch; the click handlers look up the clicked type in it.
     */
    private var currentConfigList: List<ModuleConfig> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with the fragment as lifecycle owner, so the dispatcher drops it when the
        // fragment is destroyed; it starts disabled, so back presses pass through until it is
        // enabled.
        onBackPressedCallback = object : OnBackPressedCallback(false) {
            override fun handleOnBackPressed() {
                switchInputState()
            }
        }.also { callback ->
            requireActivity().onBackPressedDispatcher.addCallback(this, callback)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        bind = FragmentSearchBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        bind = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Focus the collection stripe grid and show controls when its first row is selected
        handler.post {
            // Posting runs this after the current message; any null link in this chain makes the
            // focus and row check do nothing.
            val gridView = activity?.root()?.collectionStripeModulePresenter()?.viewHolder?.collectionView?.gridView
            gridView?.requestFocus()
            // Example: with 4 columns, selected position 2 is in the first row (2 < 4) and shows
            // the controls, while position 5 does not.
            val integer1 = gridView?.selectedPosition
            val integer = gridView?.mColumnNumber
            if (integer1 != null && integer != null) {
                if (integer1 < integer) {
                    activity?.root()?.onControlsVisibilityChanged(true)
                }
            }
        }
        categoryGridView?.setFragmentManager(childFragmentManager)
        categoryGridView?.setActivity(activity?.root())
        // The grid starts with only the search module; result modules are added later by
        // loadConfig.
        val configs = arrayListOf<ModuleConfig>()
        configs.add(
            ModuleConfig(
                2147483643,
                "search",
                null,
                ModuleType.SEARCH.type,
                ModuleVariant.HORIZONTAL.view,
                null,
                null,
                true
            )
        )
        categoryGridView?.onSearchListener = object : OnSearchListener {
            // Each query is sent to the presenter and logged as a search event.
            override fun doSearch(query: String) {
                presenter.search(query)
                FirebaseAnalyticsHelper.logSearch()
            }

            override fun onEpgSearchClicked() {
                // Ignored unless a prior initSearch listed this type; if several configs share the
                // type, loadConfig runs once per match, in list order.
                if (hasEpg) {
                    for (c in currentConfigList) {
                        val mType = c.type
                        if (mType == ModuleType.EPG.type) {
                            loadConfig(arrayListOf(c))
                        }
                    }
                }
            }

            override fun onVodSearchClicked() {
                if (hasVOD) {
                    for (c in currentConfigList) {
                        val mType = c.type
                        if (mType == ModuleType.SEARCH_TAPE.type) {
                            loadConfig(arrayListOf(c))
                        }
                    }
                }
            }

            override fun onPersonsSearchClicked() {
                if (hasPersons) {
                    for (c in currentConfigList) {
                        val mType = c.type
                        if (mType == ModuleType.PERSONS.type) {
                            loadConfig(arrayListOf(c))
                        }
                    }
                }
            }
        }
        categoryGridView?.setConfigs(configs)
    }

    override fun onResume() {
        super.onResume()
        categoryGridView?.requestFocus()
        // Logs the screen under the runtime class name.
        val simpleName = this::class.java.simpleName
        FirebaseAnalyticsHelper.logScreen(simpleName)
    }

    private fun navigateTo(directions: NavDirections) {
        // With no view or nav controller, navigation is skipped.
        view?.findNavController()?.also {
            it.navigate(directions)
        }
    }

    /**
     * The binding's root is the grid itself, so this is null before onCreateView and after
     * onDestroyView.
     */
    override val categoryGridView: CategoryGridView?
        get() = bind?.root

    override fun initSearch(configList: List<ModuleConfig>) {
        // Example: [SEARCH_TAPE, EPG] sets hasVOD and hasEpg, leaves hasPersons unchanged, and
        // loads only the SEARCH_TAPE module below.
        currentConfigList = configList
        for (c in configList) {
            val mType = c.type
            if (mType == ModuleType.SEARCH_TAPE.type) {
                hasVOD = true
            } else if (mType == ModuleType.EPG.type) {
                hasEpg = true
            } else if (mType == ModuleType.PERSONS.type) {
                hasPersons = true
            }
        }
        setSearchVisible(true)
        // An empty list leaves just the search module, whose card then says that nothing was found.
        categoryGridView?.findViewById<View>(R.id.searchResultEmpty)?.setVisibleOrGone(configList.isEmpty())
        // Only the first result module is shown at first.
        if (configList.isNotEmpty())
            // An empty list still calls loadConfig, which then has nothing to add.
            loadConfig(arrayListOf(configList.first()))
        else
            loadConfig(configList)
        // Posted so it runs after the current message, following the grid updates above.
        handler.post {
            activity?.root()?.onControlsVisibilityChanged(true)
        }
    }

    private fun loadConfig(configList: List<ModuleConfig>) {
        // Every result switch comes through here, always calling removeConfigsAllKeepFirst before
        // addConfigs with the given list.
        categoryGridView?.removeConfigsAllKeepFirst()
        categoryGridView?.addConfigs(configList)
    }

    override fun menuItemClicked(item: MenuItemEntity) {
        navigateTo(
            SearchFragmentDirections.actionSearchFragmentToHomeFragment(
                item
            )
        )
    }

    private fun search() {
    }

    private fun setSearchVisible(visible: Boolean) {
    }

    private fun switchInputState() {
    }

    override fun focusItem() {
    }
}
