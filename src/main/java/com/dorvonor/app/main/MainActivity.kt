/*
 * Hosts the navigation graph's screens beside a two-list side menu and steers D-pad and back
 * presses between that menu and whatever the visible root fragment shows: rows, a player, a form
 * or a profile list. The presenter delivers menu entries through initMenu, which splits them
 * between the left and right lists. Clicks come back through onClicked, which either navigates or
 * hands the entry to the visible fragment. Most focus decisions re-read the live view tree on
 * every call: fragment(), then its CategoryGridView, then the presenter or view of one grid row.
 * App-wide callbacks (device unbind, subscription change, network error) are registered in
 * onCreate and removed in onDestroy, and player key listeners see key-down and key-up events
 * before the default handling.
 */
package com.dorvonor.app.main

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.leanback.app.BackgroundManager
import androidx.leanback.widget.Presenter
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.dorvonor.analytics.FirebaseAnalyticsHelper
import com.dorvonor.app.App
import com.dorvonor.app.R
import com.dorvonor.app.common.HeaderInterceptor
import com.dorvonor.app.common.error.ErrorFragment
import com.dorvonor.app.common.error.NetworkErrorFragment
import com.dorvonor.app.common.getLocale
import com.dorvonor.app.common.isShow
import com.dorvonor.app.common.presentation.BaseActivity
import com.dorvonor.app.common.presentation.RootFragment
import com.dorvonor.app.common.setVisibleOrGone
import com.dorvonor.app.common.visibility
import com.dorvonor.app.cross.FeatureManager
import com.dorvonor.app.cross.InstallReferrerHelper
import com.dorvonor.app.databinding.ActivityMainBinding
import com.dorvonor.app.di.modules.makeGson
import com.dorvonor.app.home.HomeFragment
import com.dorvonor.app.player.tv.TvPlayerFragment
import com.dorvonor.app.player.vod.upsale.VodUpsaleFragment
import com.dorvonor.app.player.vod.upsale.tariff.VodTariffFragment
import com.dorvonor.app.socket.DeviceStateListener
import com.dorvonor.app.subscription.SubscriptionFragment
import com.dorvonor.app.subscription.payment.PaymentFragment
import com.dorvonor.app.subscription.payment.tariff.TariffFragment
import com.dorvonor.app.ui.auth.login.AuthFragment
import com.dorvonor.app.ui.football.info.FootballInfoFragment
import com.dorvonor.app.ui.profile.ProfileFragment
import com.dorvonor.app.ui.search.SearchFragment
import com.dorvonor.app.view.card.ResizableCardView
import com.dorvonor.app.view.collection.presenter.CollectionModulePresenter
import com.dorvonor.app.view.detail.presenter.MainDetailOverviewPresenter
import com.dorvonor.app.view.grid.CategoryGridView
import com.dorvonor.app.view.keyboard.BaseKeyboardView
import com.dorvonor.app.view.keyboard.KeyboardTextView
import com.dorvonor.app.view.menu.listener.AdapterItemClickListener
import com.dorvonor.app.view.menu.model.MenuItemEntity
import com.dorvonor.app.view.stripe.StripeModuleView
import com.dorvonor.app.view.stripe.presenter.GalleryStripeModulePresenter
import com.dorvonor.app.view.stripe.presenter.SearchStripePresenter
import com.dorvonor.app.view.stripe.presenter.TapeVerticalStripeModulePresenter
import com.dorvonor.data.datasource.local.preference.LocalPrefs
import com.dorvonor.data.datasource.local.preference.PrefsDataSource
import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.player.common.hardware.IPlayerButtonsClickListener
import com.dorvonor.player.common.hardware.IPlayerButtonsClickProvider
import com.dorvonor.playerIvi.common.hardware.IPlayerIviButtonsClickListener
import com.dorvonor.playerIvi.common.hardware.IPlayerIviButtonsClickProvider
import org.koin.android.ext.android.inject
import timber.log.Timber
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Besides being the presenter's view, the activity is the click listener for both menu lists, the
 * registry for player key listeners, and the target of device-state and network-error callbacks.
 */
class MainActivity : BaseActivity<MainContract.View, MainContract.Presenter>(),
    MainContract.View,
    IPlayerButtonsClickProvider,
    IPlayerIviButtonsClickProvider,
    AdapterItemClickListener<MenuItemEntity>,
    DeviceStateListener,
    HeaderInterceptor.NetworkErrorListener {

    /**
     * Assigned in onCreate before setContentView; any method touching the menu before that throws,
     * as the property is lateinit.
     */
    private lateinit var binding: ActivityMainBinding

    /**
     * Set to true only inside showNetworkErrorMessage. While it is true, neither the network
     * dialog nor the generic error dialog is opened from this class.
     */
    var isErrorShowing = false

    /**
     * The menu entry currently treated as chosen. initMenuItems sets it to the first entry,
     * onClicked replaces it for every entry except "subscriptions", and onBackPressed compares it
     * with the first entry to decide whether Home leaves through system back. It is also the
     * default argument of menuClicked, selectedMenusUpdate and onProfileClicked.
     */
    var menuItem: MenuItemEntity? = null

    /**
     * Iteration in onKeyDown and onKeyUp runs over a snapshot, so a listener may add or remove
     * itself while a key is dispatched. Adding the same listener twice keeps one copy, and
     * insertion order is the order in which listeners are asked.
     */
    private val hardwareButtonClickListeners: CopyOnWriteArraySet<IPlayerButtonsClickListener> by lazy {
        CopyOnWriteArraySet<IPlayerButtonsClickListener>()
    }
    /**
     * Same rules as the set above, for the second player type; this set is asked only after the
     * first set declines the key.
     */
    private val hardwareIviButtonClickListeners: CopyOnWriteArraySet<IPlayerIviButtonsClickListener> by lazy {
        CopyOnWriteArraySet<IPlayerIviButtonsClickListener>()
    }
    /**
     * Used to run work on the main thread later: delayed menu showing, delayed relayout, and
     * callbacks that may arrive from other threads.
     */
    val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    override val presenter: MainContract.Presenter by inject()

    val prefsDataSource: PrefsDataSource by inject()

    /**
     * Resolved on first use, which must come after setContentView; before that the lookup yields
     * null and the cast throws.
     */
    private val navHostFragment: NavHostFragment by lazy {
        supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
                as NavHostFragment
    }
    private val navController: NavController by lazy {
        navHostFragment.navController
    }

    /**
     * Holds all entries of both lists in delivery order. selectedMenusUpdate takes its indices
     * from this combined list, and the back handler's "first item" is menus.first().
     */
    var menus = mutableListOf<MenuItemEntity>()

    /**
     * One dialog instance for the whole activity. Its isAdded state is part of the guard that
     * keeps it from being shown twice.
     */
    val errorFragment: NetworkErrorFragment = NetworkErrorFragment()

    /**
     * Language codes as stored in preferences. checkLangCode turns LANG_CODE_RUS into
     * LANG_CODE_UKR when the feature flag is off.
     */
    companion object {
        const val LANG_CODE_UKR = "ukr"
        const val LANG_CODE_RUS = "rus"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The payment and upsell dialogs are Kotlin objects, which have no constructor that the
        // restore of a recreated activity could call, so it gets their one instance instead.
        supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            // Matching on the class name hands back the same singleton object every time that
            // class is restored. Any other class name falls through to the default factory.
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                listOf(PaymentFragment, TariffFragment, VodUpsaleFragment, VodTariffFragment)
                    .firstOrNull { it.javaClass.name == className } ?: super.instantiate(classLoader, className)
        }
        // The factory is set before super.onCreate because super.onCreate is where saved fragments
        // are re-created.
        super.onCreate(savedInstanceState)
        // The locale is applied before inflation, so the layout's strings resolve in the chosen
        // language.
        setLocale()
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // These three registrations are undone in onDestroy. Without the removals, App would still
        // call into a destroyed activity.
        App.connectSubscriptionStateService()
        App.addDeviceStateListener(this)
        App.networkErrorListeners.add(this)
        InstallReferrerHelper().trackInstall(applicationContext, prefsDataSource)
    }

    override fun onDestroy() {
        App.disconnectSubscriptionStateService()
        App.removeDeviceStateListener(this)
        App.networkErrorListeners.remove(this)
        super.onDestroy()
    }

    /**
     * Another device of the account unbound this one: sign out, then the unbind message.
     */
    override fun onDeviceUnbind() {
        presenter.unbind()
    }

    override fun showUnbind() {
        // The unbind message has a single action, and that action closes the activity.
        ErrorFragment
            .newInstance(getString(R.string.device_unbind))
            .also {
                it.show(supportFragmentManager, ErrorFragment.TAG)
                // The listener is attached right after show. Because show commits asynchronously,
                // the listener is in place before the dialog can take a click.
                it.setOnErrorClickListener(
                    object : ErrorFragment.OnErrorClickListener {
                        override fun onErrorClick() {
                            finish()
                        }
                    })
            }
    }

    /**
     * A subscription was bought or ran out: the cached channels are dropped and the visible
     * screen reloads its data, on the main thread.
     */
    override fun onSubscriptionStateChanged() {
        // The flag is set before the reload is posted, so the fragment's reload already sees it.
        prefsDataSource.clearTvRepository = true
        mainHandler.post { reloadMenuWithoutSelection() }
    }

    fun prepareBackgroundManager() {
        val backgroundManager = BackgroundManager.getInstance(this)
        // Attaching runs only once per activity, because leanback's BackgroundManager rejects a
        // second attach to a window.
        if (!backgroundManager.isAttached) {
            backgroundManager.attach(window)
            val metrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(metrics)
            // Set background color
            backgroundManager.color = ContextCompat.getColor(this, R.color.ground)
        }
    }

    // Menu Part
    fun onControlsVisibilityChanged(isVisible: Boolean) {
        // Shows or hides the whole menu container. Many back and up paths call this with true so
        // the menu they focus is on screen.
        binding.menuContainer.visibility(isVisible)
    }

    fun menuVisible(): Boolean {
        return binding.menuContainer.isShow()
    }

    override fun onSupportNavigateUp(): Boolean {
        return navController.navigateUp()
    }

    /**
     * Replaces the stored list wholesale, with no de-duplication, then rebuilds both adapters from
     * it.
     */
    override fun initMenu(menuItems: List<MenuItemEntity>) {
        menus.clear()
        menus.addAll(menuItems)
        initMenuItems(menuItems)
    }

    private fun initMenuItems(menuItems: List<MenuItemEntity>) {

        // An empty list leaves menuItem as it was.
        if (menuItems.isNotEmpty())
            menuItem = menuItems[0]

        // initEntranceMenu and initProfileMenu rewrite the last item of the right list and return
        // early while that list is empty. The login label therefore takes effect only once the
        // right list holds items when buildUserMenuItem arrives.
        initUserMenu()
        binding.menuContainer.menuLeft.listener = this
        // Entries whose exact is true go left. An entry with exact set to null matches neither
        // filter and appears in no list, though it stays in menus.
        binding.menuContainer.menuLeft.adapter?.items =
            menuItems.filter { it.exact == true }.toMutableList()
        binding.menuContainer.menuRight.listener = this
        // The right list starts with no chosen row, so after a rebuild only the left list shows a
        // selection.
        binding.menuContainer.menuRight.adapter?.currentChosenPosition = -1
        binding.menuContainer.menuRight.adapter?.items =
            menuItems.filter { it.exact == false }.toMutableList()
    }

    private fun requestFocusMenu() {
        mainHandler.postDelayed(
            {
                requestFocusWithDelayMenu()
            },
            2000
        )
    }

    override fun buildUserMenuItem(userLogIn: Boolean) {
        // A logged-in user sees the profile label on the user entry; otherwise the entry reads as
        // the sign-in label.
        if (userLogIn) {
            initProfileMenu()
        } else
            initEntranceMenu()
    }

    fun reloadMenu() {
        // Puts the left list's highlight back on row 0 before the visible fragment reloads.
        doMenuSelectionForDefaultPosition()
        reloadMenuWithoutSelection()
    }

    fun reloadMenuWithoutSelection() {
        // With no visible RootFragment, nothing is reloaded.
        fragment()?.reloadData()
    }

    fun initUserMenu() {
        presenter.checkLogin()
    }

    fun checkUserLogin() {
        presenter.checkUserLogin()
    }

    fun isUserLogin(): Boolean {
        return presenter.isUserLogin()
    }

    override fun errorData(item: ErrorModel) {
        // Errors delivered here are only logged; nothing is shown to the user.
        Timber.d("errorData: ${item.message}")
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Only key-down events are inspected, and key-up events always go straight to super.
        // Returning true consumes the press, so super never runs and the views do not move focus
        // themselves.
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    FirebaseAnalyticsHelper.logDpad("KEYCODE_DPAD_RIGHT")
                }
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    FirebaseAnalyticsHelper.logDpad("KEYCODE_DPAD_LEFT")
                }
                KeyEvent.KEYCODE_DPAD_CENTER -> {
                    FirebaseAnalyticsHelper.logDpad("KEYCODE_DPAD_CENTER")
                }
                KeyEvent.KEYCODE_BACK -> {
                    FirebaseAnalyticsHelper.logDpad("KEYCODE_BACK")
                }
                KeyEvent.KEYCODE_DPAD_UP -> {
                    FirebaseAnalyticsHelper.logDpad("KEYCODE_DPAD_UP")
                    // This is null when the visible fragment has no grid, and then none of the row
                    // comparisons below match.
                    val selectedPosition = categoryGridView()?.selectedPosition
                    val memoriesRowPos = 0
                    // A selected position of -1 is handled the same way as row 0.
                    val galleryRowPos = -1
                    val channelRowPos = 1
                    // Example: on row 0 of a gallery page with the menu unfocused, up jumps to the
                    // menu, and if the card's info button was focused, the gallery timer restarts
                    // first.
                    if ((selectedPosition == memoriesRowPos || selectedPosition == galleryRowPos)
                        && collectionStripeModulePresenter() !is CollectionModulePresenter
                        && !hasMenuFocus()
                    ) {
                        if (galleryStripeModulePresenter() != null) {
                            if (galleryCardInfoButtonFocused() == true) {
                                galleryStripeModulePresenter()?.startGalleryTimer()
                            }
                            // requestFocusWithDelayMenu focuses the left list at once; only
                            // showing the container is delayed.
                            requestFocusWithDelayMenu()
                            return true
                        }
                        if (searchStripePresenter() != null) {
                            // Up leaves the search row only from the search field while the
                            // keyboard is hidden. If no keyboard view is found, the result is null
                            // rather than false, so the key goes to the views.
                            if (searchCardSearchViewFocused() == true && searchCardKeyboardVisible() == false) {
                                requestFocusWithDelayMenu()
                                return true
                            } else
                                return super.dispatchKeyEvent(event)
                        }
                        requestFocusWithDelayMenu()
                        return true
                    } else if (selectedPosition == channelRowPos && footballPosterView(0) != null) {
                        requestFocusWithDelayMenu()
                        return true
                    } else {
                        if (collectionStripeModulePresenter() != null &&
                            collectionStripeModulePresenter() is CollectionModulePresenter &&
                            !hasMenuFocus()
                        ) {
                            if (collectionStripeModulePresenter()?.viewHolder?.collectionView?.sortButton?.hasFocus() == true
                                ||
                                collectionStripeModulePresenter()?.viewHolder?.collectionView?.filterButton?.hasFocus() == true ||
                                collectionStripeModulePresenter()?.viewHolder?.collectionView?.backButton?.hasFocus() == true
                            ) {
                                requestFocusWithDelayMenu()
                                return true
                            } else if (collectionStripeModulePresenter()!!.lastUserFocusedPosition < collectionStripeModulePresenter()!!.getColumnNumber()) {
                                collectionStripeModulePresenter()?.viewHolder?.collectionView?.sortButton?.requestFocus()
                                return true
                            } else {
                                return super.dispatchKeyEvent(event)
                            }
                        } else if (searchStripePresenter() != null && !hasMenuFocus()) {
                            // On search pages, row 1 is checked for a collection grid. From that
                            // grid's top line, the page scrolls back to row 0 and the menu is
                            // shown.
                            val channelPresenter = collectionStripeModulePresenter(channelRowPos)
                            if (channelPresenter != null && channelPresenter.lastUserFocusedPosition < channelPresenter.getColumnNumber()) {
                                gallerySelectFirstElement()
                                onControlsVisibilityChanged(true)
                                return true
                            } else {
                                return super.dispatchKeyEvent(event)
                            }
                        } else if ((fragment()?.playerView != null || fragment()?.playerIviView != null) &&
                            fragment()?.playerView?.playerUpsaleButton()?.hasFocus() == true
                        ) {
                            requestFocusWithDelayMenu()
                            // Focus moves to the menu, yet the key is still dispatched.
                            return super.dispatchKeyEvent(event)
                        } else if (
                            (fragment()?.playerView != null || fragment()?.playerIviView != null) &&
                            (fragment()?.playerView?.playerControlButtons()?.hasFocus() == true &&
                                    fragment()?.playerView?.playerSwitchChannel()?.hasFocus() == false) ||
                            fragment()?.playerIviView?.playerControlButtons()?.hasFocus() == true
                        ) {
                            // When an upsale offer is on screen, up goes to its button before
                            // reaching the menu.
                            if ((fragment()?.playerView?.playerUpsaleRoot()?.visibility == View.VISIBLE) &&
                                fragment()?.playerView?.playerUpsaleButton()?.visibility == View.VISIBLE
                            ) {
                                fragment()?.playerView?.playerUpsaleButton()?.requestFocus()
                                return true
                            } else {
                                requestFocusWithDelayMenu()
                                return super.dispatchKeyEvent(event)
                            }
                        }
                        if (fragment()?.profileView != null) {
                            val profileView = fragment()?.profileView
                            // From the profile list's first item, focus goes to the right menu
                            // list, and the key then continues to super.
                            if (profileView?.findViewHolderForAdapterPosition(0)?.itemView?.hasFocus() == true) {
                                binding.menuContainer.menuRight.requestFocus()
                            }
                        }
                    }
                    return super.dispatchKeyEvent(event)
                }
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    FirebaseAnalyticsHelper.logDpad("KEYCODE_DPAD_DOWN")
                    // Down acts only while the menu has focus and always consumes the key. The
                    // target depends on what the visible fragment holds, checked in order: a grid
                    // with children, a player, the phone field, the code field, then the
                    // fragment's own focusItem.
                    if (hasMenuFocus()) {
                        if (fragment()?.categoryGridView != null && fragment()?.categoryGridView!!.childCount != 0) {
                            if (collectionStripeModulePresenter() != null &&
                                collectionStripeModulePresenter() is CollectionModulePresenter
                            ) {
                                // On collection pages the sort button is preferred when it is
                                // visible; otherwise the grid gets focus.
                                if (collectionStripeModulePresenter()?.viewHolder?.collectionView?.sortButton?.visibility == View.VISIBLE) {
                                    collectionStripeModulePresenter()?.viewHolder?.collectionView?.sortButton?.requestFocus()
                                } else {
                                    categoryGridView()?.requestFocus()
                                }
                            } else if (galleryStripeModulePresenter() != null) {
                                // The gallery timer stops before focus enters the gallery's card
                                // play button.
                                galleryStripeModulePresenter()?.stopTimer()
                                galleryCardPlayButton()?.requestFocus()
                            } else {
                                categoryGridView()?.requestFocus()
                            }
                            return true
                        } else if (fragment()?.playerView != null || fragment()?.playerIviView != null) {
                            fragment()?.playerView?.playerControlsView()?.requestFocus()
                            fragment()?.playerIviView?.playerControlsView()
                                ?.also {
                                    it.requestFocus()
                                    return true
                                }
                            return true
                        } else if (fragment()?.authPhoneView != null) {
                            fragment()?.authPhoneView?.requestFocus()
                            return true
                        } else if (fragment()?.authCodeView != null) {
                            fragment()?.authCodeView?.requestFocus()
                            return true
                        } else {
                            fragment()?.focusItem()
                            return true
                        }
                    }
                }
                else -> {
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * This checks only the two lists. menuIsFocused checks the whole container, which may also
     * hold other views.
     */
    private fun hasMenuFocus(): Boolean {
        if (binding.menuContainer.menuLeft.hasFocus())
            return true
        else if (binding.menuContainer.menuRight.hasFocus())
            return true
        return false
    }

    fun onBackPressWithSelection() {
        // The highlight goes back to the first left item before navigating to Home.
        doMenuSelectionForDefaultPosition()
        navController.navigate(R.id.homeFragment)
    }

    private fun doMenuSelectionForDefaultPosition() {
        // Only rows 0 and 1 are redrawn; the row chosen before is not read.
        binding.menuContainer.menuLeft.adapter?.currentChosenPosition = 0
        binding.menuContainer.menuLeft.adapter?.notifyItemChanged(0)
        binding.menuContainer.menuLeft.adapter?.notifyItemChanged(1)
    }

    override fun onBackPressed() {
        // With the menu focused or a dialog open, screens other than Home jump to the first menu
        // item. Home falls back to the system back once it already shows the first item or the
        // menu is empty. The match player's info dialog is shown in the nav host's manager.
        if (binding.menuContainer.menuLeft.hasFocus()
            || binding.menuContainer.menuRight.hasFocus()
            || hasDialogFragments()
            || navHostFragment.childFragmentManager.findFragmentByTag(FootballInfoFragment.TAG) != null
        ) {
            // In a player, the TV player switches to the first menu item, while any other player
            // screen takes system back. The branches run in order, the first match wins, and every
            // branch returns.
            if (fragment()?.playerView != null || fragment()?.playerIviView != null) {
                if (fragment() is TvPlayerFragment) {
                    if (menus.isNotEmpty()) {
                        val channelItem = menus.first()
                        menuClicked(channelItem)
                        menuItem = channelItem
                    }
                } else
                    onBackPressWithoutSelection()
                return
            } else if (fragment() is SearchFragment) {
                if (menus.isNotEmpty()) {
                    val channelItem = menus.first()
                    menuClicked(channelItem)
                    menuItem = channelItem
                }
            } else if (fragment() is ProfileFragment) {
                if (menus.isNotEmpty()) {
                    val channelItem = menus.first()
                    menuClicked(channelItem)
                    menuItem = channelItem
                }
            } else if (fragment() is HomeFragment) {
                // The comparison uses ==, so MenuItemEntity's equals decides. Example: Home
                // already showing the first item means back goes to the system; Home showing any
                // other item switches to the first one.
                if (menus.isEmpty() || menuItem == menus.first()) {
                    onBackPressWithoutSelection()
                    return
                }
                if (menus.isNotEmpty()) {
                    val channelItem = menus.first()
                    menuClicked(channelItem)
                    menuItem = channelItem
                    return
                }
            } else
                onBackPressWithoutSelection()
            return
        } else if (navController.currentDestination?.id == R.id.errorStaticFragment) {
            // The static error page has neither menu nor rows: back leaves it as other screens do.
            onBackPressWithoutSelection()
            return
        } else if (fragment()?.profileView != null && fragment()?.profileView?.hasFocus() == true) {
            binding.menuContainer.menuRight.requestFocus()
            return
        } else if (searchCardKeyboardVisible() == true) {
            // The keyboard is hidden, focus returns to the search field and its input is marked
            // inactive, so the next back takes a later branch.
            searchCardKeyboard()?.setVisibleOrGone(false)
            searchCardKeyboard()?.skipOneSetVisible()
            searchCardSearchView()?.requestFocus()
            searchCardSearchView()?.isInputActive = false
            onControlsVisibilityChanged(true)
            return
        } else if (detailStripeModulePresenter() != null) {
            onBackPressWithoutSelection()
            return
        } else if (tapeFirstElementSelected() == true) {
            Timber.d("tapeFirstElementSelected")
            return
        } else if (galleryFirstElementSelected() == false || stripeFirstElementFromRowSelected()) {
            if (this.fragment() is SearchFragment) {
                requestFocusWithDelayMenu()
                return
            }
            // Example: with row 3 selected, back scrolls the grid to row 0 and shows the menu. On
            // row 0, back focuses the menu instead. On a football section, row 1 also sends focus
            // to the menu.
            if (!stripeFirstElementSelected()) {
                val isFootball = (menuItem?.id == "football" && stripeElementSelected(1))
                onControlsVisibilityChanged(true)
                gallerySelectFirstElement()
                if (isFootball == true) {
                    requestFocusWithDelayMenu()
                }
                return
            } else {
                requestFocusWithDelayMenu()
                return
            }
        } else if (galleryFirstElementSelected() == true) {
            requestFocusWithDelayMenu()
            return
        } else if (collectionStripeModulePresenter() != null) {
            if (collectionStripeModulePresenter()?.viewHolder?.collectionView?.backButton?.hasFocus() == true) {
                onBackPressWithoutSelection()
            } else {
                onControlsVisibilityChanged(true)
                collectionStripeModulePresenter()?.viewHolder?.collectionView?.setTitleVisibility(
                    true
                )
                collectionStripeModulePresenter()?.viewHolder?.collectionView?.gridView?.scrollToPosition(
                    0
                )
                collectionStripeModulePresenter()?.viewHolder?.collectionView?.backButton?.requestFocus()
            }
            return
        } else if (collectionStripeModulePresenter(1) != null) {
            if (fragment() is SearchFragment) {
                gallerySelectFirstElement()
                onControlsVisibilityChanged(true)
                return
            } else {
                if (collectionStripeModulePresenter(1)?.viewHolder?.collectionView?.backButton?.hasFocus() == true) {
                    onBackPressWithoutSelection()
                } else {
                    onControlsVisibilityChanged(true)
                    collectionStripeModulePresenter(1)?.viewHolder?.collectionView?.setTitleVisibility(
                        true
                    )
                    collectionStripeModulePresenter(1)?.viewHolder?.collectionView?.gridView?.scrollToPosition(
                        0
                    )
                    collectionStripeModulePresenter(1)?.viewHolder?.collectionView?.backButton?.requestFocus()
                }
                return
            }
        } else if (fragment()?.playerView != null || fragment()?.playerIviView != null) {
            // In a player, the upsale button and control buttons pass focus to the menu, and focus
            // inside the player's controls view moves to the control buttons. Any case not matched
            // here ends at the final return with the press consumed and nothing done.
            val isUpsaleFocused = fragment()?.playerView?.playerUpsaleButton()?.hasFocus() == true
            if (isUpsaleFocused) {
                requestFocusWithDelayMenu()
                return
            }
            val isPlayerBtnFocused =
                fragment()?.playerView?.playerControlButtons()?.hasFocus() == true
            if (isPlayerBtnFocused) {
                requestFocusWithDelayMenu()
                return
            }
            if (fragment()?.playerIviView?.playerControlButtons()?.hasFocus() == true) {
                requestFocusWithDelayMenu()
                return
            }
            val isPlayerFocused = fragment()?.playerView?.playerControlsView()?.hasFocus() == true
            val isPlayerIviFocused = fragment()?.playerIviView?.playerControls?.hasFocus() == true
            if (isPlayerFocused || isPlayerIviFocused) {
                fragment()?.playerView?.playerControlButtons()?.requestFocus()
                fragment()?.playerIviView?.playerControlButtons()?.requestFocus()
                return
            }
        }
        return
    }

    fun onBackPressWithoutSelection() {
        // Calls the activity's default back directly, skipping the focus chain in onBackPressed.
        super.onBackPressed()
    }

    fun requestFocusWithDelayMenu() {
        // On collection pages the container is not shown by this method. Each call queues its own
        // delayed show, and none of these posts is cancelled.
        if (collectionStripeModulePresenter() == null) {
            mainHandler.postDelayed(
                {
                    onControlsVisibilityChanged(true)
                },
                1500
            )
        }
        binding.menuContainer.menuLeft.requestFocus()
    }

    fun menuIsFocused(): Boolean {
        // This is true when any view inside the menu container has focus.
        return binding.menuContainer.hasFocus()
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        // The first listener that returns true consumes the key. The second player's listeners are
        // asked only after every listener here declines.
        hardwareButtonClickListeners.forEach {
            if (it.onKeyUp(keyCode, event)) {
                return true
            }
        }
        hardwareIviButtonClickListeners.forEach {
            if (it.onKeyUp(keyCode, event)) {
                return true
            }
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Same order as onKeyUp: standard player listeners first, then the second player's
        // listeners, and the first true stops dispatch.
        hardwareButtonClickListeners.forEach {
            if (it.onKeyDown(keyCode, event)) {
                return true
            }
        }
        hardwareIviButtonClickListeners.forEach {
            if (it.onKeyDown(keyCode, event)) {
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The overloads differ only in listener type, and each type lands in its own set.
     */
    override fun addHardwareButtonClickListener(hardwareButtonClickListener: IPlayerButtonsClickListener) {
        hardwareButtonClickListeners.add(hardwareButtonClickListener)
    }

    override fun removeHardwareButtonClickListener(hardwareButtonClickListener: IPlayerButtonsClickListener) {
        hardwareButtonClickListeners.remove(hardwareButtonClickListener)
    }

    override fun addHardwareButtonClickListener(hardwareButtonClickListener: IPlayerIviButtonsClickListener) {
        hardwareIviButtonClickListeners.add(hardwareButtonClickListener)
    }

    override fun removeHardwareButtonClickListener(hardwareButtonClickListener: IPlayerIviButtonsClickListener) {
        hardwareIviButtonClickListeners.remove(hardwareButtonClickListener)
    }

    override fun onClicked(item: MenuItemEntity) {
        // Opening subscriptions leaves menuItem as it was, so closeSubscription can re-open the
        // section that was showing before.
        if (item.id != "subscriptions")
            this.menuItem = item
        when (item.id) {
            "enter" -> {
                onProfileClicked(item)
            }
            "profile" -> {
                onProfileClicked(item)
            }
            "subscriptions" -> {
                // Both players are paused before the subscription dialog opens.
                fragment()?.playerView?.playPauseMediaItem(false)
                fragment()?.playerIviView?.playPauseMediaItem(false)
                SubscriptionFragment.getInstance().also {
                    it.listener = { closeSubscription() }
                    // This dialog goes into the nav host's child manager, so hasDialogFragments
                    // and dismissAllDialogs, which read supportFragmentManager, do not see it.
                    it.show(
                        navHostFragment.childFragmentManager, "TAG_SUBSCRIPTION_DIALOG"
                    )
                }
            }
            "channels" -> {
                // The channels entry updates the highlight and navigates; the visible fragment's
                // menuItemClicked is not called for it.
                selectedMenusUpdate(item)
                galleryStripeModulePresenter()?.stopTimer()
                navController.navigate(R.id.tvPlayerFragment)
            }
            "search" -> {
                galleryStripeModulePresenter()?.stopTimer()
                navController.navigate(R.id.searchFragment)
                // Search navigates without updating the menu highlight.
                return
            }
            else -> menuClicked(item)
        }
    }

    fun onProfileClicked(item: MenuItemEntity? = menuItem) {
        galleryStripeModulePresenter()?.stopTimer()

        // The "profile" entry clears the left list's highlight and the "enter" entry clears the
        // right list's, with each redrawing its previously chosen row.
        if (item?.id == "profile") {
            val currentPosition = binding.menuContainer.menuLeft.adapter?.currentChosenPosition ?: 0
            binding.menuContainer.menuLeft.adapter?.currentChosenPosition = -1
            binding.menuContainer.menuLeft.adapter?.notifyItemChanged(currentPosition)
        }

        if (item?.id == "enter") {
            val currentPosition = binding.menuContainer.menuRight.adapter?.currentChosenPosition ?: 0
            binding.menuContainer.menuRight.adapter?.currentChosenPosition = -1
            binding.menuContainer.menuRight.adapter?.notifyItemChanged(currentPosition)
            binding.menuContainer.menuRight.adapter?.notifyItemChanged(-1)
        }

        // A logged-in user goes to the profile screen. Otherwise the sign-in dialog opens in
        // supportFragmentManager, where hasDialogFragments counts it for back handling.
        if (isUserLogin()) {
            navController.navigate(R.id.profileFragment)
        } else
            openDialogFragment(AuthFragment(), AuthFragment.TAG)
    }

    fun openDialogFragment(fragment: DialogFragment, tag: String) {
        // Dialogs opened here are the ones dismissAllDialogs and hasDialogFragments can see.
        fragment.show(supportFragmentManager, tag)
    }

    fun dismissAllDialogs() {
        // This reaches only dialogs added directly to the activity's manager, not those in the nav
        // host's child manager.
        supportFragmentManager.fragments.forEach {
            if (it is DialogFragment) {
                it.dismiss()
            }
        }
    }

    private fun hasDialogFragments(): Boolean {
        // Any DialogFragment counts, including the shared network error dialog.
        supportFragmentManager.fragments.forEach {
            if (it is DialogFragment)
                return true
        }
        return false
    }

    private fun closeSubscription() {
        // This is posted to the main thread, and then the section chosen before subscriptions
        // opened is handed to the visible fragment again.
        mainHandler.post { menuClicked(menuItem) }
    }

    private fun initEntranceMenu() {
        // With an empty right list there is no user entry to rewrite.
        if (binding.menuContainer.menuRight.adapter?.items.isNullOrEmpty()) {
            return
        }
        binding.menuContainer.menuRight.adapter?.let { menuAdapter ->
            with(menuAdapter) {
                // The last position of the right list is the entry that gets rewritten. The item
                // is changed in place, stored back at that position and redrawn.
                val pos = itemCount - 1
                items?.let { items ->
                    val item = items[pos]
                    item.name = Pair(resources.getString(R.string.menu_title_enter), true)
                    item.iconError = Pair(R.drawable.ic_user_menu, false)
                    items[pos] = item
                    notifyItemChanged(pos)
                }
            }
            // The list is laid out again 100 ms later, after the changed row has been bound.
            mainHandler.postDelayed(
                {
                    binding.menuContainer.menuRight.requestLayout()
                },
                100
            )
        }
    }

    private fun initProfileMenu() {
        // Same steps as initEntranceMenu, with the profile label and the other icon flag.
        if (binding.menuContainer.menuRight.adapter?.items.isNullOrEmpty()) {
            return
        }
        binding.menuContainer.menuRight.adapter?.let { menuAdapter ->
            with(menuAdapter) {
                val pos = itemCount - 1
                items?.let { items ->
                    val item = items[pos]
                    item.name = Pair(resources.getString(R.string.menu_title_profile), true)
                    item.iconError = Pair(R.drawable.ic_user_menu, true)
                    items[pos] = item
                    notifyItemChanged(pos)
                }
            }
            mainHandler.postDelayed(
                {
                    binding.menuContainer.menuRight.requestLayout()
                },
                100
            )
        }
    }

    // Fragment Part
    fun fragment(): RootFragment? {

        // Returns the first visible RootFragment in the manager's order. During a transition that
        // leaves none visible, the result is null, and every lookup built on it yields null.
        navHostFragment.childFragmentManager.fragments.forEach {
            if (it is RootFragment && it.isVisible) {
                return it
            }
        }
        return null
    }

    private fun tapeStripeModulePresenter(): TapeVerticalStripeModulePresenter? {
        var rowModelFirst: Any? = categoryGridView()?.ownAdapter?.let { rowModels ->
            if (rowModels.size() > 0)
                rowModels[0]
            else null
        }
        var rowPresenter: Presenter? =
            rowModelFirst?.let { categoryGridView()?.classPresenterSelector?.getPresenter(it) }
        return rowPresenter as? TapeVerticalStripeModulePresenter
    }

    private fun tapeFirstElementSelected(): Boolean? {
        // The result is null without a grid and false when the grid is empty or the selected row
        // is not a StripeModuleView.
        return categoryGridView()?.adapter?.let { stripeAdapterItem ->
            if (stripeAdapterItem.itemCount > 0) {
                val stripeModuleView =
                    categoryGridView()?.layoutManager?.findViewByPosition(categoryGridView()!!.selectedPosition) as? StripeModuleView
                stripeModuleView?.let {
                    val stripe = it.stripeView
                    if (stripe.selectedPosition != 0) {
                        stripe.smoothScrollToPosition(0)
                        true
                    } else false
                } ?: false
            } else false
        }
    }

    private fun galleryStripeModulePresenter(): GalleryStripeModulePresenter? {

        // The presenter is looked up for row 0 only. The result is null when the grid is empty or
        // row 0 uses another presenter. The search and detail lookups below follow the same steps.
        var rowModelFirst: Any? = categoryGridView()?.ownAdapter?.let { rowModels ->
            if (rowModels.size() > 0)
                rowModels[0]
            else null
        }
        var rowPresenter: Presenter? =
            rowModelFirst?.let { categoryGridView()?.classPresenterSelector?.getPresenter(it) }
        return rowPresenter as? GalleryStripeModulePresenter
    }

    private fun searchStripePresenter(): SearchStripePresenter? {
        var rowModelFirst: Any? = categoryGridView()?.ownAdapter?.let { rowModels ->
            if (rowModels.size() > 0)
                rowModels[0]
            else null
        }
        var rowPresenter: Presenter? =
            rowModelFirst?.let { categoryGridView()?.classPresenterSelector?.getPresenter(it) }
        return rowPresenter as? SearchStripePresenter
    }

    private fun gallerySelectFirstElement() {
        // Scrolls the whole grid back to row 0 rather than moving inside a stripe.
        categoryGridView()?.scrollToPosition(0)
    }

    private fun galleryFirstElementSelected(): Boolean? {
        // Three outcomes: null without a gallery on row 0, otherwise whether the gallery stripe
        // holds focus. The back handler treats false and true differently from null.
        return galleryStripeModulePresenter()?.galleryViewHolder?.stripe?.stripeView?.hasFocus()
    }

    private fun stripeFirstElementSelected(): Boolean {
        // With no grid the selected position is null, so this is false.
        if (categoryGridView()?.selectedPosition == 0) {
            return true
        }
        return false
    }

    private fun stripeElementSelected(index: Int): Boolean {
        if (categoryGridView()?.selectedPosition == index) {
            return true
        }
        return false
    }

    private fun stripeFirstElementFromRowSelected(): Boolean {
        val stripeModuleView =
            categoryGridView()?.layoutManager?.findViewByPosition(categoryGridView()!!.selectedPosition) as? StripeModuleView
        // This is false when the selected row is not a StripeModuleView.
        return stripeModuleView?.stripeView?.selectedPosition == 0
    }

    private fun galleryCardPlayButton(): LinearLayout? {
        // The lookup goes from the grid's selected row to that row's selected card and then to the
        // card's play button. At each step, a missing or mismatched view ends in null.
        val stripeModuleView =
            categoryGridView()?.layoutManager?.findViewByPosition(categoryGridView()!!.selectedPosition) as? StripeModuleView
        val firstStripe = stripeModuleView?.stripeView
        val cardView =
            firstStripe?.layoutManager?.findViewByPosition(firstStripe.selectedPosition) as? ResizableCardView
        return cardView?.findViewById<LinearLayout?>(R.id.cardPlayButton)
    }

    private fun galleryCardInfoButtonFocused(): Boolean? {
        // Null when the card or button is missing; otherwise whether the gallery button inside the
        // selected card holds focus.
        val stripeModuleView =
            categoryGridView()?.layoutManager?.findViewByPosition(categoryGridView()!!.selectedPosition) as? StripeModuleView
        val firstStripe = stripeModuleView?.stripeView
        val cardView =
            firstStripe?.layoutManager?.findViewByPosition(firstStripe.selectedPosition) as? ResizableCardView
        return cardView?.findViewById<LinearLayout?>(R.id.galleryButton)?.hasFocus()
    }

    private fun searchCardSearchView(position: Int? = null): KeyboardTextView? {
        // A given position picks that row; without one, the grid's selected row is used. The card
        // must be a ConstraintLayout for the field to be found.
        val searchModuleView =
            categoryGridView()?.layoutManager?.findViewByPosition(
                position ?: categoryGridView()!!.selectedPosition
            ) as? StripeModuleView
        val searchCard = searchModuleView?.stripeView
        val cardView =
            searchCard?.layoutManager?.findViewByPosition(searchCard.selectedPosition) as? ConstraintLayout
        return cardView?.findViewById<KeyboardTextView>(R.id.tvSearch)
    }

    fun searchCardSearchViewFocused(position: Int? = null): Boolean? {
        return searchCardSearchView(position)?.hasFocus()
    }

    private fun searchCardKeyboard(): BaseKeyboardView? {
        // Same path as searchCardSearchView, always on the selected row, ending at the keyboard
        // view.
        val stripeModuleView =
            categoryGridView()?.layoutManager?.findViewByPosition(categoryGridView()!!.selectedPosition) as? StripeModuleView
        val firstStripe = stripeModuleView?.stripeView
        val cardView =
            firstStripe?.layoutManager?.findViewByPosition(firstStripe.selectedPosition) as? ConstraintLayout
        return cardView?.findViewById<BaseKeyboardView?>(R.id.searchKeyboard)
    }

    private fun footballPosterView(position: Int? = null): View? {
        // The row is picked by position, and the cover is looked up in that row's selected card.
        val channelModuleView =
            categoryGridView()?.layoutManager?.findViewByPosition(
                position ?: categoryGridView()!!.selectedPosition
            ) as? StripeModuleView
        val channelStripe = channelModuleView?.stripeView
        val cardView =
            channelStripe?.layoutManager?.findViewByPosition(channelStripe.selectedPosition) as? ResizableCardView
        return cardView?.findViewById<View>(R.id.footballCover)
    }

    fun searchCardKeyboardVisible(): Boolean? {
        // Null when no keyboard view is found; an INVISIBLE keyboard counts as not visible.
        return searchCardKeyboard()?.let {
            it.visibility == View.VISIBLE
        }
    }

    fun collectionStripeModulePresenter(position: Int = 0): CollectionModulePresenter? {
        var rowModelFirst: Any? =
            categoryGridView()?.ownAdapter?.let { rowModels ->
                if (rowModels.size() > 0 && position in 0 until rowModels.size()) {
                    rowModels[position]
                } else null
            }
        var rowPresenter: Presenter? =
            rowModelFirst?.let { categoryGridView()?.classPresenterSelector?.getPresenter(it) }
        return rowPresenter as? CollectionModulePresenter
    }

    fun detailStripeModulePresenter(): MainDetailOverviewPresenter? {
        var rowModelFirst: Any? =
            categoryGridView()?.ownAdapter?.let { rowModels ->
                if (rowModels.size() > 0)
                    rowModels[0]
                else null
            }
        var rowPresenter: Presenter? =
            rowModelFirst?.let { categoryGridView()?.classPresenterSelector?.getPresenter(it) }
        return rowPresenter as? MainDetailOverviewPresenter
    }

    fun menuClicked(item: MenuItemEntity? = menuItem) {
        // The highlight is updated first. With a null item nothing reaches the fragment.
        selectedMenusUpdate(item)
        item?.let { fragment()?.menuItemClicked(it) }
    }

    fun selectedMenusUpdate(item: MenuItemEntity? = menuItem) {
        // Every entry whose id matches updates both lists, so duplicate ids repeat the update.
        menus.forEachIndexed { index, menuItem ->
            if (menuItem.id == item?.id) {
                selectedMenuRight(index)
                selectedMenuLeft(index)

            }
        }
    }

    private fun selectedMenuLeft(index: Int) {
        // The previously chosen row and the new one are both redrawn, so the old highlight clears.
        val currentPosition = binding.menuContainer.menuLeft.adapter?.currentChosenPosition ?: 0
        binding.menuContainer.menuLeft.adapter?.currentChosenPosition = index
        binding.menuContainer.menuLeft.adapter?.notifyItemChanged(currentPosition)
        binding.menuContainer.menuLeft.adapter?.notifyItemChanged(index)
    }

    private fun selectedMenuRight(index: Int) {
        // The right list's choice is reset to -1, while the rows at the old position and at index
        // are redrawn.
        val currentPosition = binding.menuContainer.menuRight.adapter?.currentChosenPosition ?: 0
        binding.menuContainer.menuRight.adapter?.currentChosenPosition = -1
        binding.menuContainer.menuRight.adapter?.notifyItemChanged(currentPosition)
        binding.menuContainer.menuRight.adapter?.notifyItemChanged(index)

    }

    private fun categoryGridView(): CategoryGridView? {
        return fragment()?.categoryGridView
    }

    fun setLocale(lang: String? = null) {
        // The stored code is checked even when lang is passed, so a stored Russian code can still
        // be rewritten to Ukrainian. A non-null lang takes priority over the stored code.
        val langChecked = checkLangCode(langCode = getPrefs().langCode)
        val isToLocaleUkr = lang ?: langChecked

        val locale = getLocale(isToLocaleUkr)
        App.setLangLocale(locale)
        val res = resources
        val displayMetrics = res.displayMetrics
        val configuration = res.configuration
        configuration.locale = locale
        res.updateConfiguration(configuration, displayMetrics)
        // onConfigurationChanged is called directly, so the activity reacts to the updated
        // configuration without being recreated.
        onConfigurationChanged(configuration)
    }

    private fun checkLangCode(langCode: String): String {
        // Example: stored "rus" with the flag off saves and returns "ukr". Any other code, or any
        // code with the flag on, comes back unchanged.
        var _langCode = langCode
        if (!FeatureManager.useRusLangInSetting()) {
            if (_langCode == LANG_CODE_RUS) {
                presenter.saveLang(LANG_CODE_UKR)
                _langCode = LANG_CODE_UKR
            }
        }
        return _langCode
    }

    fun getPrefs(): LocalPrefs {
        // Builds a new LocalPrefs over the private "app_prefs" file on every call.
        return LocalPrefs(
            gson = makeGson(),
            prefs = getSharedPreferences("app_prefs", android.content.Context.MODE_PRIVATE)
        )
    }

    override fun onNetworkError(isNetworkError: Boolean) {
        showNetworkErrorMessage(isNetworkError)
    }

    /**
     * isErrorShowing gates the shared errorFragment so it is shown once, also when two requests
     * fail at once on OkHttp's threads. showErrorMessage checks the flag but never sets it.
     */
    @Synchronized
    private fun showNetworkErrorMessage(isNetworkError: Boolean) {
        // Checking isAdded as well keeps a dialog that is still attached from being shown again.
        if (!isErrorShowing && !errorFragment.isAdded) {
            isErrorShowing = true
            errorFragment.show(supportFragmentManager, NetworkErrorFragment.TAG)
            // The message goes in once the shown dialog has its view.
            runOnUiThread {
                supportFragmentManager.executePendingTransactions()
                errorFragment.isNetworkError(isNetworkError)
            }
        }
    }

    override fun showErrorMessage(message: String?, retryAction: () -> Unit) {
        // Each call while the flag is false opens a new dialog under the same tag, and its only
        // action dismisses that dialog.
        if (!isErrorShowing) {
            ErrorFragment
                .newInstance(message)
                .also {
                    it.show(supportFragmentManager, ErrorFragment.TAG)
                    it.setOnErrorClickListener(
                        object : ErrorFragment.OnErrorClickListener {
                            override fun onErrorClick() {
                                it.dismiss()
                            }
                        })
                }
        }
    }
}
