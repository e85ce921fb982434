/*
 * Pairs an account email with its device list, and either one may be null.
 */
package com.veldaza.olltvbox.rest.entity.user

import java.util.ArrayList

data class MainDevicesEntity(
    val email: String?,
    val devices: ArrayList<DeviceEntity>?
)
