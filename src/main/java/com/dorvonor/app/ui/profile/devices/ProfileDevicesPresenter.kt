/*
 * Shows the user's registered devices and deletes them on request, using ProfileInteractor for
 * data and the view for display. Each action starts a coroutine, runs the interactor call in
 * backgroundContext, and then updates the view.
 */
package com.dorvonor.app.ui.profile.devices

import android.os.Build
import com.dorvonor.app.common.error.IErrorHandler
import com.dorvonor.app.common.presentation.BasePresenter
import com.dorvonor.domain.core.Success
import com.dorvonor.domain.interactor.ProfileInteractor
import com.dorvonor.domain.model.profile.Device
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProfileDevicesPresenter(
    val profileInteractor: ProfileInteractor,
    errorHandler: IErrorHandler
) : BasePresenter<ProfileDevicesContract.View>(errorHandler),
    ProfileDevicesContract.Presenter {

    override fun loadData() {
        launch {
            // Only a Success result reaches the view. Any other result is ignored, and a null
            // payload skips the view update entirely.
            when (val result = withContext(backgroundContext) { profileInteractor.getDevices() }) {
                is Success -> {
                    result.payload?.run {
                        // The payload list is modified in place, so the inserted entry becomes
                        // part of whatever list the interactor returned.
                        val list = this as ArrayList<Device>
                        // The current device is listed first with placeholder id -1
                        list.add(
                            0,
                            Device(
                                -1L, "${Build.BRAND} ${Build.MODEL}"
                            )
                        )
                        view?.initDevicesView(list)
                    }
                }
            }
        }
    }

    override fun removeDevice(id: Long) {
        launch {
            // The device is removed from the view only after the delete reports Success. On any
            // other result the displayed list is left unchanged.
            when (withContext(backgroundContext) { profileInteractor.deleteDevice(id) }) {
                is Success -> {
                    view?.removeDevice(id)
                }
            }
        }
    }
}
