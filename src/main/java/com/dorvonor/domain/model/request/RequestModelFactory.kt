/*
 * Declares builders for the device-registration, password-login and partner-login request models;
 * login fields default to null when callers omit them.
 */
package com.dorvonor.domain.model.request

interface RequestModelFactory {
    fun createAuthDeviceRequest(deviceModel: String, deviceType: DeviceType, deviceUdid: String?): AuthRequest

    fun createLoginRequest(login: String? = null, pass: String? = null): LoginRequest

    fun createPartnerLoginRequest(login: String? = null, code: String? = null, otp: String? = null): ProviderLoginRequest
}
