/*
 * Hosts the device list screen. Once the view exists, it builds the adapter and list settings,
 * starts loading through the presenter, and passes row taps to the presenter as remove requests.
 * As the contract's View, it hands initDevicesView and removeDevice on to the adapter. The binding
 * is held only from onCreateView to onDestroyView.
 */
package com.dorvonor.app.ui.profile.devices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorvonor.analytics.FirebaseAnalyticsHelper
import com.dorvonor.app.R
import com.dorvonor.app.common.decorator.VerticalSpaceItemDecoration
import com.dorvonor.app.common.presentation.BaseFragment
import com.dorvonor.app.databinding.FragmentProfileDevicesBinding
import com.dorvonor.domain.model.profile.Device
import org.koin.android.ext.android.inject

class ProfileDevicesFragment : BaseFragment<ProfileDevicesContract.View, ProfileDevicesContract.Presenter>(),
    ProfileDevicesContract.View {

    companion object {
        val TAG: String = ProfileDevicesFragment::class.java.simpleName
    }

    private var bind: FragmentProfileDevicesBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    private val binding get() = bind!!
    override val presenter: ProfileDevicesContract.Presenter by inject()
    private var devicesAdapter: ProfileDevicesAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        bind = FragmentProfileDevicesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            devicesAdapter = ProfileDevicesAdapter()
            rvProfileDevices.layoutManager =
                LinearLayoutManager(rvProfileDevices.context, LinearLayoutManager.VERTICAL, false)
            rvProfileDevices.adapter = devicesAdapter
            // With no item animator, refreshes and removals show at once.
            rvProfileDevices.itemAnimator = null
            rvProfileDevices.addItemDecoration(
                VerticalSpaceItemDecoration(
                    rvProfileDevices.resources.getDimensionPixelSize(R.dimen.profile_card_spacing)
                )
            )
            devicesAdapter?.onDeviceItemClicked = object :
                ProfileDevicesAdapter.OnDeviceItemClicked {
                override fun onDeviceClicked(device: Device) {
                    // Devices without an id are ignored. A tap only asks the presenter; the row
                    // stays until removeDevice is called on this view.
                    device.id?.let { presenter.removeDevice(it) }
                }
            }
            // Comes after the adapter is set, since initDevicesView does nothing while
            // devicesAdapter is null.
            presenter.loadData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Later removeDevice calls go through bind? and skip the focus step.
        bind = null
    }

    override fun onResume() {
        super.onResume()
        FirebaseAnalyticsHelper.logScreen("Профіль - Пристрої")
    }

    override fun initDevicesView(devices: ArrayList<Device>) {
        devicesAdapter?.setDevices(devices)
    }

    /**
     * Removes the single row locally, keeping the rest of the list and its scroll position. The
     * focus moves first to the next device, or the one before after the last, so that it stays in
     * the list.
     */
    override fun removeDevice(id: Long) {
        // Looked up before the adapter removes the row; for example, removing index 2 tries the
        // row at 3, then 1. An id not in the list gives -1.
        val index = devicesAdapter?.items?.indexOfFirst { it.id == id } ?: -1
        bind?.rvProfileDevices?.layoutManager?.run { findViewByPosition(index + 1) ?: findViewByPosition(index - 1) }?.requestFocus()
        devicesAdapter?.removeDevice(id)
    }
}
