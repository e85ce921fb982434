/*
 * Shows a parental-control screen where the user picks an age limit from a horizontal list and
 * toggles purchase protection, and sends each change to an injected presenter. The view starts in
 * a loading state and asks the presenter for data, and initParental later fills the list and the
 * switch. A local pinSet flag gates changes: until it is true, most clicks open a pin dialog
 * instead, and that dialog's accessGranted callback sets it. When a pin already exists, an access
 * dialog opens at once, and its dismissal asks the parent ProfileFragment to go back.
 */
package com.dorvonor.app.ui.profile.parental

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.dorvonor.analytics.FirebaseAnalyticsHelper
import com.dorvonor.app.R
import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.common.root
import com.dorvonor.app.common.setVisibleOrGone
import com.dorvonor.app.common.decorator.HorizontalSpaceItemDecoration
import com.dorvonor.app.common.presentation.BaseFragment
import com.dorvonor.app.databinding.FragmentProfileParentalBinding
import com.dorvonor.app.ui.profile.ProfileFragment
import com.dorvonor.app.ui.profile.parental.code.ProfileParentalPinFragment
import com.dorvonor.domain.model.profile.Age
import com.dorvonor.domain.model.profile.Parental

import org.koin.android.ext.android.inject

class ProfileParentalFragment :
    BaseFragment<ProfileParentalContract.View, ProfileParentalContract.Presenter>(),
    ProfileParentalContract.View {

    override val presenter: ProfileParentalContract.Presenter by inject()

    private var parentalAdapter: ProfileParentalAdapter? = null
    /**
     * Read by both click handlers; written only by initParental and the pin dialog's accessGranted
     * callback.
     */
    private var pinSet = false
    private var bind: FragmentProfileParentalBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because of the non-null assertion.
     */
    private val binding get() = bind!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        bind = FragmentProfileParentalBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the view tree be released while the fragment instance lives
        // on.
        bind = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            parentalAdapter = ProfileParentalAdapter()
            parentalAdapter?.onParentalItemClicked = object :
                ProfileParentalAdapter.OnParentalItemClicked {
                override fun onParentalClicked(item: Age) {
                    // Age 0 never needs a pin, so choosing it calls changeParentalAge even while
                    // pinSet is false.
                    if (pinSet || item.age == 0) {
                        presenter.changeParentalAge(item)
                    } else {
                        showPinDialog(false)
                    }
                }
            }

            tvProfileParentalPinPayment.setOnClickListener {
                val protectPurchases = tvProfileParentalPinPayment.isChecked

                // If the switch reads checked, the call goes through without a pin and sends 0; if
                // it reads unchecked, a pin is needed first and 1 is sent.
                if (pinSet || protectPurchases) {
                    presenter.changeProtectPurchases(if (!protectPurchases) 1 else 0)
                } else {
                    showPinDialog(false)
                }
            }

            tvProfileParentalPin.setOnClickListener {
                showPinDialog(false)
            }

            with(rvProfileParental) {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                adapter = parentalAdapter
                // With no animator, selection changes redraw at once instead of running change
                // animations.
                itemAnimator = null
                addItemDecoration(
                    HorizontalSpaceItemDecoration(
                        resources.getDimensionPixelSize(R.dimen.profile_card_spacing)
                    )
                )
            }
            // Content stays hidden until initParental calls showLoading(false).
            showLoading(true)
            presenter.loadData()
        }
    }

    override fun onResume() {
        super.onResume()
        FirebaseAnalyticsHelper.logScreen("Профіль - Батьківський контроль")
    }

    override fun initParental(ages: ArrayList<Age>, parental: Parental) {
        parentalAdapter?.setParental(ages)
        parentalAdapter?.selectItem()
        binding.tvProfileParentalPinPayment.isChecked = defIfNull(parental.protectPurchases)
        showLoading(false)

        // Stays false until data arrives or a pin is entered, so clicks made before then open the
        // pin dialog.
        pinSet = defIfNull(parental.pinSet)
        // A set pin has to be entered before the screen can be used
        if (pinSet) {
            // Passing true makes this dialog's dismissal navigate back to the previous screen.
            showPinDialog(true)
        }
    }

    private fun showPinDialog(isGetAccess: Boolean) {
        // If the fragment is no longer attached, activity is null and no dialog is shown.
        activity?.root()?.openDialogFragment(
            ProfileParentalPinFragment.newInstance(isGetAccess).apply {
                setOnDismissListener(object : ProfileParentalPinFragment.OnDismissListener {
                    override fun accessGranted() {
                        // Stays true until initParental overwrites it from newly loaded data.
                        pinSet = true
                    }

                    override fun onDismiss() {
                        // Only the access dialog opened from initParental leaves the screen;
                        // dialogs opened by clicks just close.
                        if (isGetAccess) {
                            (parentFragment as? ProfileFragment)?.backToPrevFragment()
                        }
                    }
                })
            },
            ProfileParentalPinFragment.TAG
        )
    }

    /**
     * Called by the presenter after a change so the list shows the new selection.
     */
    override fun selectParentalAge(age: Age) {
        parentalAdapter?.selectParental(age)
    }

    override fun setProtectPurchases(enabled: Boolean) {
        binding.tvProfileParentalPinPayment.isChecked = enabled
    }

    /**
     * Swaps the content views and the loader, so exactly one side is visible.
     */
    private fun showLoading(loading: Boolean) = with(binding) {
        rvProfileParental.setVisibleOrGone(!loading)
        tvProfileParentalPin.setVisibleOrGone(!loading)
        tvProfileParentalPin.setVisibleOrGone(!loading)
        tvProfileParentalPinPayment.setVisibleOrGone(!loading)
        parentalLoader.setVisibleOrGone(loading)
    }
}
