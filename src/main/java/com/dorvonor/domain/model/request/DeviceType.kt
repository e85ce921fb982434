/*
 * Maps each supported device kind to the string sent as a request's device type.
 */
package com.dorvonor.domain.model.request

enum class DeviceType(val deviceType: String) {
    ANDROID_TV("android_box")
}
