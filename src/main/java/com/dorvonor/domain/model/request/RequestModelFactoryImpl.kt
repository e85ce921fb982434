/*
 * Builds each request model by passing its arguments straight into the model's constructor. The
 * device-type enum is turned into its string value, and the other arguments are passed on
 * unchanged.
 */
package com.dorvonor.domain.model.request

class RequestModelFactoryImpl : RequestModelFactory {

    /**
     * deviceUdid may be null and is then sent as a null device_id.
     */
    override fun createAuthDeviceRequest(deviceModel: String, deviceType: DeviceType, deviceUdid: String?): AuthRequest =
        AuthRequest(
            device = deviceModel,
            deviceType = deviceType.deviceType,
            device_id = deviceUdid,
        )

    /**
     * Overrides cannot restate default values, so the null defaults come from the interface
     * declaration.
     */
    override fun createLoginRequest(login: String?, pass: String?): LoginRequest =
        LoginRequest(
            login = login,
            pass = pass
        )

    override fun createPartnerLoginRequest(login: String?, code: String?, otp: String?): ProviderLoginRequest =
        ProviderLoginRequest(
            login = login,
            code = code,
            otp = otp,
        )
}
