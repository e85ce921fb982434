/*
 * Holds a device's model, type and id; the first and last are exposed as deviceModel and
 * deviceUdid.
 */
package com.dorvonor.domain.model.request

class AuthRequest(device: String, val deviceType: String, device_id: String?) {
    val deviceModel: String = device
    val deviceUdid: String? = device_id
}
