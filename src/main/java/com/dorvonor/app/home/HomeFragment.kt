/*
 * Hosts the home screen's grid of content modules and fills it according to the chosen menu item.
 * The presenter delivers menu items, module configs and errors back through the View callbacks.
 * menuItemClicked either lets the grid show the item's lists directly or asks the presenter for
 * "my" or football data, which arrive in initMy or initFootball. The binding survives view
 * destruction, and a flag makes the presenter loads run only on the first view creation. A
 * football listener is registered with the app's real-time service in football mode and is removed
 * on every menu switch and in onDestroy.
 */
package com.dorvonor.app.home

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.NavDirections
import androidx.navigation.findNavController
import com.dorvonor.analytics.FirebaseAnalyticsHelper
import com.dorvonor.app.App
import com.dorvonor.app.common.presentation.BaseFragment
import com.dorvonor.app.common.root
import com.dorvonor.app.common.visibility
import com.dorvonor.app.databinding.FragmentHomeBinding
import com.dorvonor.app.socket.FootballRealTimeService
import com.dorvonor.app.socket.model.FootballMatchLiveStatus
import com.dorvonor.app.socket.model.FootballMatchStatus
import com.dorvonor.app.socket.model.GoalInfo
import com.dorvonor.app.view.grid.CategoryGridView
import com.dorvonor.app.view.grid.OnGridItemClickListener
import com.dorvonor.app.view.grid.OnLoaderListener
import com.dorvonor.app.view.loader.LoadingView
import com.dorvonor.app.view.menu.model.ListItemEntity
import com.dorvonor.app.view.menu.model.MenuItemEntity
import com.dorvonor.app.view.menu.model.ModuleConfig
import com.dorvonor.domain.core.ErrorModel
import io.reactivex.disposables.Disposable
import org.koin.android.ext.android.inject

class HomeFragment : BaseFragment<HomeContract.View, HomeContract.Presenter>(), HomeContract.View {

    override val presenter: HomeContract.Presenter by inject()

    var disposable: Disposable? = null

    private var binding: FragmentHomeBinding? = null

    private var footballMatchEventsListener: FootballRealTimeService.FootballMatchEventsListener? = null

    private val rootView: ConstraintLayout?
        get() {
            return binding?.root
        }

    val pageLoader: LoadingView?
        get() {
            return binding?.pageLoader
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates only when no binding exists yet, so a recreated view reuses the earlier layout
        // and the grid keeps its content.
        if (rootView == null)
            binding = FragmentHomeBinding.inflate(inflater, container, false)
        return rootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading runs only while the flag is still false, which is only on the first call,
        // because the flag is set true at the end. Later recreations skip the presenter calls and
        // the loader listener setup.
        if(!isCreatedNew) {
            prepareMainBackground()
            presenter.loadData()
            presenter.loadGenres()
            presenter.loadYears()
            presenter.loadCountries()
            presenter.loadOrder()
            // While the grid loads, the page loader is shown in the grid's place, and the two
            // views are swapped back once loading finishes.
            categoryGridView?.onLoaderListener = object : OnLoaderListener {
                override fun onLoadingStarted() {
                    pageLoader?.visibility(true)
                    categoryGridView?.visibility(false)
                }

                override fun onLoaded() {
                    pageLoader?.visibility(false)
                    categoryGridView?.visibility(true)
                }
            }
        }
        // The activity's controls visibility is restored from the menu state saved in
        // onDestroyView. It is posted to the main looper so it runs after the current view setup
        // finishes.
        if(isMenuShown) {
            handler.post {
                activity?.let { it.root()?.onControlsVisibilityChanged(true) }
            }
        }else{
            handler.post {
                activity?.let { it.root()?.onControlsVisibilityChanged(false) }
            }
        }
        isCreatedNew = true
    }

    // Remember the menu state so it can be restored when the view is recreated.
    open override fun onDestroyView() {
        super.onDestroyView()
        // Falls back to false when there is no activity or root, so the next view comes up with
        // controls hidden.
        isMenuShown = (activity?.let { it.root() })?.menuVisible() ?: false
    }

    override fun onDestroy() {
        // Unregisters the football listener so the service stops calling a destroyed fragment.
        footballMatchEventsListener?.let { App.footballService?.removeRealTimeServiceListener(it) }
        footballMatchEventsListener = null
        super.onDestroy()
    }

    private fun prepareMainBackground() {
        activity?.let { it.root()?.prepareBackgroundManager() }
    }

    override fun initMenu(menuItems: List<MenuItemEntity>) {
        activity?.let { it.root()?.initMenu(menuItems) }

        // If the root already has "my" selected, that item is kept. Otherwise the item comes from
        // the navigation arguments, and any exception there, such as missing arguments, yields
        // null.
        var selectedItem = if (activity?.let { it.root() }?.menuItem?.id == "my") activity?.let { it.root() }?.menuItem else {
            try {
                HomeFragmentArgs.fromBundle(requireArguments()).menuItem
            } catch (e: Exception) {
                null
            }
        }
        // A null selection falls back to the first menu item. An empty list selects nothing.
        if (selectedItem != null) {
            menuItemClicked(selectedItem)
        } else if (menuItems.isNotEmpty()) {
            menuItemClicked(menuItems[0])
        }
        prepareMainMenu()
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the continue-watching data while keeping the grid's current selection.
        categoryGridView?.let { categoryGridView?.updateContinueWatching(selectedPosition = it.getSelectedPosition()) }

        this.javaClass.simpleName.let {
            FirebaseAnalyticsHelper.logScreen(it, "onResume")
        }
    }

    override fun initMy(myItems: List<ModuleConfig>) {
        categoryGridView?.setConfigs(configListData = myItems)
        categoryGridView?.requestFocus()
        // The nested post sets the selection one main-loop pass after the controls visibility
        // change, so that change is handled first.
        handler.post {
            activity?.let { it.root()?.onControlsVisibilityChanged(true) }
            handler.post {
                categoryGridView?.setSelectedPosition(0)
            }
        }
    }

    override fun initFootball(footballItems: List<ModuleConfig>) {
        // The previous listener is removed before a new one is made, so repeated football loads
        // never leave more than one registered.
        footballMatchEventsListener?.let { App.footballService?.removeRealTimeServiceListener(it) }
        footballMatchEventsListener = object : FootballRealTimeService.FootballMatchEventsListener {
            override fun onMatchLiveStatusChanged(liveStatusEntity: FootballMatchLiveStatus) {
                activity?.run {
                    // Each live event reloads football data through the presenter on the UI
                    // thread, whichever thread delivered the event. Nothing happens if the
                    // fragment has no activity.
                    runOnUiThread {
                        presenter.loadFootball()
                    }
                }
            }

            override fun onMatchStatusChanged(status: FootballMatchStatus) {
                activity?.run {
                    runOnUiThread {
                        presenter.loadFootball()
                    }
                }
            }

            override fun onGoal(goalInfo: GoalInfo) {
                activity?.run {
                    runOnUiThread {
                        presenter.loadFootball()
                    }
                }
            }
        }
        footballMatchEventsListener?.let { App.footballService?.addRealTimeServiceListener(it) }
        // Grid clicks in football mode are routed to the presenter as filter selections.
        categoryGridView?.onGridItemClickListener = object : OnGridItemClickListener {
            override fun onItemClicked(item: ListItemEntity?) {
                presenter.onFootballFilterClicked(item)
            }

        }

        categoryGridView?.setConfigs(configListData = footballItems)
        categoryGridView?.requestFocus()
        handler.post {
            activity?.let { it.root()?.onControlsVisibilityChanged(true) }
            handler.post {
                // Like initMy, but the initial selection is position 1 instead of 0.
                categoryGridView?.setSelectedPosition(1)
            }
        }
    }

    override fun reloadConfigItems(items: List<ModuleConfig>) {
        categoryGridView?.let { grid ->
            grid.removeConfigs(items)
            grid.addConfigs(items, grid.getSelectedPosition())
        }
    }

    override fun errorData(item: ErrorModel) {
        activity?.let { it.root()?.errorData(item) }
    }

    override fun navigateTo(direction: NavDirections) {
        view?.findNavController()?.navigate(direction)
    }

    private fun prepareMainMenu() {
        activity?.let { it.root()?.onControlsVisibilityChanged(true) }
    }

    override fun menuItemClicked(item: MenuItemEntity) {
        // The click listener and football subscription are cleared first, so the previous mode
        // stops reacting before the new one is set up.
        categoryGridView?.setActivity(activity?.let { it.root() })
        categoryGridView?.onGridItemClickListener = null
        footballMatchEventsListener?.let { App.footballService?.removeRealTimeServiceListener(it) }
        // "my" and "football" return early. Their data loads through the presenter, which answers
        // through initMy or initFootball, and the screen-view log below is skipped for them.
        when (item?.id) {
            "my" -> {
                presenter.loadMy()
                return
            }
            "football" -> {
                presenter.loadFootball()
                return
            }
        }
        this.javaClass.simpleName.let {
            FirebaseAnalyticsHelper.logScreen(it, item?.id)
        }

        // Any other item shows its own lists in the grid directly.
        categoryGridView?.setConfigs(item?.lists)
        categoryGridView?.requestFocus()
    }

    /**
     * Records whether onViewCreated has already run once for this fragment instance.
     */
    private var isCreatedNew : Boolean = false
    private val handler: Handler by lazy { Handler(Looper.getMainLooper()) }
    override val categoryGridView get() = binding?.modularPageGrid
    /**
     * Starts true, so the first view shows the controls.
     */
    private var isMenuShown: Boolean = true
    override fun reloadData() {
        presenter.loadData()
    }
}
