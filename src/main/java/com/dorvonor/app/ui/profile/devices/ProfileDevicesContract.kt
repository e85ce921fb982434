/*
 * Pairs the device screen's view and presenter: the presenter loads devices and removes them by
 * id, and the view fills its list or drops one row.
 */
package com.dorvonor.app.ui.profile.devices

import com.dorvonor.app.common.presentation.MvpPresenter
import com.dorvonor.app.common.presentation.MvpView
import com.dorvonor.domain.model.profile.Device

interface ProfileDevicesContract {

    interface View : MvpView {
        fun initDevicesView(devices: ArrayList<Device>)
        fun removeDevice(id: Long)
    }

    interface Presenter : MvpPresenter<ProfileDevicesContract.View> {
        fun loadData()
        fun removeDevice(id: Long)
    }

}
