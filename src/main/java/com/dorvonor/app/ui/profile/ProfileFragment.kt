/*
 * Hosts the profile screen: a menu list and a child area that shows the page for the chosen entry.
 * onViewCreated fills the menu from FeatureManager, routes clicks to handleItemClick, opens the
 * first entry and asks the presenter to load data. The loaded data returns through
 * setSupportPhone. handleItemClick records the shown page and its menu item, so backToPrevFragment
 * can show that page again and reselect its row. Full-screen pages are stacked above the area with
 * showFragment.
 */
package com.dorvonor.app.ui.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.findNavController

import com.dorvonor.analytics.FirebaseAnalyticsHelper
import com.dorvonor.app.R
import com.dorvonor.app.common.setAppVersionInfo
import com.dorvonor.app.common.presentation.BaseFragment
import com.dorvonor.app.cross.FeatureManager
import com.dorvonor.app.databinding.FragmentProfileBinding
import com.dorvonor.app.main.MainActivity
import com.dorvonor.app.ui.auth.logout.LogoutFragment
import com.dorvonor.app.ui.profile.cards.ProfileCardsFragment
import com.dorvonor.app.ui.profile.devices.ProfileDevicesFragment
import com.dorvonor.app.ui.profile.parental.ProfileParentalFragment
import com.dorvonor.app.ui.profile.promo.ProfilePromoFragment
import com.dorvonor.app.ui.profile.settings.ProfileSettingsFragment
import com.dorvonor.app.ui.profile.subs.ProfileSubsFragment
import com.dorvonor.app.ui.profile.user.ProfileUserFragment
import com.dorvonor.app.view.menu.model.MenuItemEntity

import org.koin.android.ext.android.inject

class ProfileFragment : BaseFragment<ProfileContract.View, ProfileContract.Presenter>(), ProfileContract.View {
    override val presenter: ProfileContract.Presenter by inject()
    private lateinit var binding: FragmentProfileBinding
    /**
     * These getters read binding, which is lateinit, so they throw if used before onCreateView has
     * run.
     */
    private val rvProfile get() = binding.rvProfile
    private val profileFragments get() = binding.profileFragments
    private val tvAppVersion get() = binding.tvAppVersion
    /**
     * This field and fragment hold the last page shown in the area and its menu item. PARENTAL and
     * EXIT leave both unchanged.
     */
    private var lastItem: ProfileMenuItem? = null
    private var fragment: Fragment? = null
    private val profileMenuGridView: ProfileMenuGridView get() = binding.rvProfile

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvAppVersion.setAppVersionInfo()
        // The menu is set up before loadData, so the first page is already shown when the
        // presenter responds.
        initMenu()
        presenter.loadData()
    }

    override fun onResume() {
        super.onResume()
        FirebaseAnalyticsHelper.logScreen("Профіль")
    }

    override fun setSupportPhone(phone: String) {
        binding.tvProfileSupportPhone.text = phone
    }

    private fun initMenu() {
        val items: ArrayList<ProfileMenuItem> = getMenuList()
        (rvProfile.adapter as? ProfileAdapter)?.setData(items)
        (rvProfile.adapter as? ProfileAdapter)?.onProfileItemClicked = object : ProfileAdapter.OnProfileItemClicked {
            override fun onItemClicked(item: ProfileMenuItem) {
                handleItemClick(item)
            }
        }
        // Opens the first entry without a click. first() throws on an empty menu list, so
        // FeatureManager must return at least one item.
        handleItemClick(items.first())
    }

    private fun handleItemClick(item: ProfileMenuItem) {
        // Every case except PARENTAL and EXIT creates a new page, records it with its item and
        // replaces the area's content under that page's TAG.
        when (item) {
            ProfileMenuItem.PROFILE -> {
                fragment = ProfileUserFragment()
                lastItem = item
                showProfileFragment(fragment, ProfileUserFragment.TAG)
            }

            ProfileMenuItem.PAYMENT -> {
                fragment = ProfileCardsFragment()
                lastItem = item
                showProfileFragment(fragment, ProfileCardsFragment.TAG)
            }

            ProfileMenuItem.SUBS -> {
                fragment = ProfileSubsFragment()
                lastItem = item
                showProfileFragment(fragment, ProfileSubsFragment.TAG)
            }

            ProfileMenuItem.DEVICES -> {
                fragment = ProfileDevicesFragment()
                lastItem = item
                showProfileFragment(fragment, ProfileDevicesFragment.TAG)
            }

            ProfileMenuItem.SETTINGS -> {
                fragment = ProfileSettingsFragment()
                lastItem = item
                showProfileFragment(fragment, ProfileSettingsFragment.TAG)
            }

            ProfileMenuItem.PARENTAL -> {
                // The parental page is shown without a tag and is not recorded. After it,
                // backToPrevFragment returns to the page opened before it, for example SUBS.
                showProfileFragment(ProfileParentalFragment())
            }

            ProfileMenuItem.PROMO -> {
                fragment = ProfilePromoFragment()
                lastItem = item
                showProfileFragment(fragment, ProfilePromoFragment.TAG)
            }

            ProfileMenuItem.EXIT -> {
                // The logout dialog opens only when the host activity is a MainActivity; otherwise
                // nothing happens.
                openDialogFragment(LogoutFragment(), LogoutFragment.TAG)
            }
        }
    }

    private fun openDialogFragment(fragment: DialogFragment, tag: String) {
        (activity as? MainActivity)?.openDialogFragment(fragment, tag)
    }

    private fun navigateTo(direction: NavDirections) {
        view?.findNavController()?.navigate(direction)
    }

    private fun showProfileFragment(
        fragment: Fragment?,
        tag: String? = null
    ) {
        // replace drops whatever child is in profileFragments. A null fragment changes nothing,
        // and commit applies the change asynchronously.
        if (fragment != null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.profileFragments, fragment, tag)
                .commit()
        }
    }

    fun showFragment(fragment: Fragment) {
        // The page is added on top of profileFragmentsFull with a back-stack entry, so popping it
        // leaves the area beneath unchanged.
        childFragmentManager.beginTransaction()
            .add(R.id.profileFragmentsFull, fragment)
            .addToBackStack(null)
            .commit()
    }

    /**
     * Returns the same view as rvProfile.
     */
    override val profileView: ProfileMenuGridView get() {
        return profileMenuGridView
    }

    private fun getMenuList() = FeatureManager.getProfileMenuItems()

    fun backToPrevFragment() {
        // Re-shows the stored page instance without a tag, then reselects its row with forced
        // focus.
        showProfileFragment(fragment)
        (rvProfile.adapter as? ProfileAdapter)?.selectItem(lastItem)
    }

    override fun focusItem() {
        rvProfile.requestFocus()
    }

    override fun menuItemClicked(item: MenuItemEntity) {
        // Goes to the home screen and passes the clicked menu item as the navigation argument.
        navigateTo(ProfileFragmentDirections.actionProfileFragmentToHomeFragment(item))
    }
}
