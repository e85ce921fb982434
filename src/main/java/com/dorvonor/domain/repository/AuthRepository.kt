/*
 * Declares the authentication calls: device registration, OTP, password and provider login,
 * logout, and JWT token storage, lookup and refresh. Failures come back either as a nullable
 * ErrorModel or inside a Result. Most members suspend. getDeviceUUID, updateToken and the
 * phone-error and support-phone members are plain functions.
 */
package com.dorvonor.domain.repository

import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.core.Result
import com.dorvonor.domain.model.AuthOtp
import com.dorvonor.domain.model.JwtToken
import com.dorvonor.domain.model.request.AuthRequest
import com.dorvonor.domain.model.request.LoginRequest
import com.dorvonor.domain.model.request.ProviderLoginRequest
import kotlinx.coroutines.flow.Flow

interface AuthRepository {

    suspend fun authDevice(authRequest: AuthRequest): ErrorModel?

    suspend fun getPusherData(): String?

    fun getDeviceUUID(): String?

    suspend fun getOtpCode(code: String?): Result<AuthOtp, ErrorModel>

    suspend fun doLogin(loginRequest: LoginRequest): ErrorModel?

    suspend fun doProviderLogin(loginRequest: ProviderLoginRequest): ErrorModel?

    suspend fun doLogout(): ErrorModel?

    suspend fun loadAuthInfo(): ErrorModel?

    suspend fun isUserLogIn(): Boolean

    suspend fun isSentDeviceParameters(): Boolean

    /**
     * Not suspend, so a new JwtToken can be stored from code running outside a coroutine.
     */
    fun updateToken(jwt: JwtToken)

    suspend fun getLocalToken(): JwtToken?

    suspend fun getAccessToken(): Result<JwtToken, ErrorModel>

    /**
     * Takes a nullable refresh token string and yields either a new JwtToken or an ErrorModel.
     */
    suspend fun refreshToken(refreshToken: String?): Result<JwtToken, ErrorModel>

    suspend fun getUserId(): Long

    suspend fun isProviderUser(): Boolean

    /**
     * The Flow carries Unit, so collectors learn only that a logout happened, with no details.
     */
    suspend fun subscribeLogoutEvent(): Flow<Unit>

    /**
     * isPhoneErrorShowed and setPhoneErrorShowed read and set one flag, and this interface
     * declares nothing that clears it.
     */
    fun isPhoneErrorShowed(): Boolean

    fun setPhoneErrorShowed()

    fun getSupportPhone(): String?

}
