/*
 * Holds a device's display name, optional uuid and type; the name defaults to brand and model
 * joined by a space.
 */
package com.dorvonor.app.ui.auth.model

import android.os.Build
import com.dorvonor.domain.model.request.DeviceType

data class DeviceModel(var deviceModel: String = Build.BRAND + " " + Build.MODEL,
                       var uuid: String? = null,
                       var deviceType: DeviceType)
