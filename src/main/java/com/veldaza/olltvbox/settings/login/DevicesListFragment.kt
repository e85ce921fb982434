/*
 * Shows the user's bound devices as a leanback guided step, and lets the user open an unbind
 * confirmation for a device. newInstance puts the device list into companion state that
 * onCreateActions reads later, so it must run before the fragment is shown. onCreateActions first
 * sets each device's type by matching its name against string-array resources, then builds one row
 * per device that has a numeric id. A click opens DevicesUnbindFragment with a callback. On a
 * successful unbind, handleDeviceUnbind removes the device from the action list and the shared
 * list, pops the back stack and refreshes the grid.
 */
package com.veldaza.olltvbox.settings.login

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.leanback.app.GuidedStepFragment
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist
import androidx.core.content.ContextCompat

import com.veldaza.olltvbox.FilterSelectMenuSelectionListener
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.rest.entity.user.DeviceEntity
import com.veldaza.olltvbox.ui.mainmenu.MainActivity

class DevicesListFragment : GuidedStepFragment() {
    /**
     * prepareIcons fills these. If no activity is attached when actions are created, they stay
     * null and rows are built with a null icon.
     */
    var smartIcon: Drawable? = null
    var tvIcon: Drawable? = null
    var tabIcon: Drawable? = null

    /**
     * This is assigned in onCreateActions, so reading it before actions are created throws.
     */
    lateinit var devicesActions: MutableList<GuidedAction>

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        return GuidanceStylist.Guidance(
                getString(R.string.str_devices_title),
                getString(R.string.str_devices_subtitle), null, null)
    }

    override fun onCreateActionsStylist(): GuidedActionsStylist = DevicesActionStylist()

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        devicesActions = actions
        // Types and icons are set only when an activity is attached. Without one, devices keep
        // whatever type they already had.
        activity?.let {
            setDevicesType(it, devicesList)
            prepareIcons(it)
        }

        // Index 0 is treated as the current device: its row gets the "current" description and is
        // marked info-only.
        for (i in devicesList.indices) {
            val device = devicesList[i]
            // TYPE_UNKNOWN, and any other type not listed, falls back to the phone icon.
            val icon = when(device.type) {
                DeviceEntity.Type.TYPE_PHONE -> smartIcon
                DeviceEntity.Type.TYPE_TABLET -> tabIcon
                DeviceEntity.Type.TYPE_TV -> tvIcon
                else -> smartIcon
            }
            // The action id is the device id parsed as a Long. A null or non-numeric id, such as
            // "abc", gives no row.
            device.id?.toLongOrNull()?.let {
                val action = GuidedAction.Builder()
                        .id(it)
                        .icon(icon)
                        .title(device.model)
                        .description(if (i == 0) getString(R.string.str_devices_current) else null)
                        .infoOnly(i == 0)
                        .build()
                actions.add(action)
            }
        }
    }

    private fun prepareIcons(context: Context) {
        smartIcon = ContextCompat.getDrawable(context, R.drawable.ic_device_phone)
        tabIcon = ContextCompat.getDrawable(context, R.drawable.ic_device_tab)
        tvIcon = ContextCompat.getDrawable(context, R.drawable.ic_device_tv)
    }

    /**
     * Overwrites the type of every device in the list, so any type set earlier is replaced.
     */
    private fun setDevicesType(context: Context, devicesList: MutableList<DeviceEntity>) {
        val devicesPhone = context.resources.getStringArray(R.array.devices_phone)
        val devicesTab = context.resources.getStringArray(R.array.devices_tab)
        val devicesBox = context.resources.getStringArray(R.array.devices_box)
        val devicesTv = context.resources.getStringArray(R.array.devices_tv)

        for (device in devicesList) {
            device.type = findDeviceType(device.name, devicesPhone, devicesTab, devicesBox, devicesTv)
        }
    }

    private fun findDeviceType(deviceName: String?, phone: Array<String>, tab: Array<String>,
                               box: Array<String>, tv: Array<String>): DeviceEntity.Type {
        // a missing or empty device name falls back to the unknown type
        if (deviceName.isNullOrEmpty()) return DeviceEntity.Type.TYPE_UNKNOWN

        // set-top boxes are shown as TVs
        when {
            // If a name appears in more than one array, the first match wins, in the order phone,
            // tablet, box, TV.
            isDeviceInList(deviceName.toString(), phone) -> return DeviceEntity.Type.TYPE_PHONE
            isDeviceInList(deviceName.toString(), tab) -> return DeviceEntity.Type.TYPE_TABLET
            isDeviceInList(deviceName.toString(), box) -> return DeviceEntity.Type.TYPE_TV
            isDeviceInList(deviceName.toString(), tv) -> return DeviceEntity.Type.TYPE_TV
        }
        return DeviceEntity.Type.TYPE_UNKNOWN
    }

    /**
     * This is an exact, case-sensitive match on the whole name, so "tv-1" does not match "TV-1".
     */
    private fun isDeviceInList(deviceName: String, array: Array<String>): Boolean {
        for (name in array) {
            if (name == deviceName) return true
        }
        return false
    }

    override fun onGuidedActionClicked(guidedAction: GuidedAction?) {
        guidedAction?.let {
            // The action id came from parsing the device id, so it is turned back into a string to
            // look up the list position. A null position means no device matched, and the click
            // does nothing.
            val pos = getPositionByDeviceId(it.id.toString())
            pos?.let {
                val device = devicesList[pos]
                device.id?.let {
                    // The callback captures pos, the position at click time, and
                    // handleDeviceUnbind later uses it to remove that device.
                    val fragment = DevicesUnbindFragment.newInstance(it, device.model, object : DevicesUnbindFragment.DeviceUnbindCallback {
                        override fun onDeviceUnbind(deviceId: String) = handleDeviceUnbind(pos)
                    })
                    (activity as MainActivity).showGuidedStepFragment(fragment)
                }
            }
        }
    }

    private fun getPositionByDeviceId(deviceId: String): Int? {
        for (i in devicesList.indices) {
            if (deviceId == devicesList[i].id) return i
        }
        return null
    }

    private fun handleDeviceUnbind(position: Int?) {
        // Remove the unbound device from the actions and the list, close the unbind step and refresh
        position?.let {
            // Devices without a numeric id have no row, so the row is found by the device's id.
            devicesActions.removeAt(findActionPositionById(devicesList[it].id!!.toLong()))
            // Removing the device shifts every later device down by one position.
            devicesList.removeAt(it)

            // Pops the unbind step so the list shows again, then notifies the grid adapter so the
            // removed row disappears.
            fragmentManager.popBackStack()
            val actionsGridView = this.guidedActionsStylist.actionsGridView
            actionsGridView?.adapter?.notifyDataSetChanged()
        }

    }

    override fun onProvideTheme(): Int = R.style.Theme_Example_Leanback_GuidedStep_First

    companion object {
        val TAG = DevicesListFragment::class.java.simpleName

        lateinit var listener: FilterSelectMenuSelectionListener
        /**
         * This is shared through the companion, so every instance sees the list from the latest
         * newInstance call.
         */
        lateinit var devicesList: MutableList<DeviceEntity>

        fun newInstance(devicesList: MutableList<DeviceEntity>, listener: FilterSelectMenuSelectionListener)
                : DevicesListFragment {
            Companion.listener = listener
            Companion.devicesList = devicesList
            return DevicesListFragment()
        }
    }
}
