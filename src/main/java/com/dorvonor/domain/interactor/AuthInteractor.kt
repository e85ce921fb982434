/*
 * Exposes authentication operations to the domain layer, mostly by forwarding each call to
 * AuthRepository. ProfileRepository is used only while loading auth info. Results come in two
 * shapes: a nullable ErrorModel, or a Result carrying a JwtToken or AuthOtp on one side and an
 * ErrorModel on the other. checkToken ties the token calls together. Based on the local token's
 * timestamp, it fetches a new access token, refreshes the current one, or does nothing.
 */
package com.dorvonor.domain.interactor

import com.dorvonor.domain.common.JWTUtils
import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.core.Result
import com.dorvonor.domain.model.AuthOtp
import com.dorvonor.domain.model.JwtToken
import com.dorvonor.domain.model.request.AuthRequest
import com.dorvonor.domain.model.request.LoginRequest
import com.dorvonor.domain.model.request.ProviderLoginRequest
import com.dorvonor.domain.repository.AuthRepository
import com.dorvonor.domain.repository.ProfileRepository
import kotlinx.coroutines.flow.Flow

class AuthInteractor(
    private val authRepository: AuthRepository,
    private val profileRepository: ProfileRepository
) {

    suspend fun loadAuthInfo(): ErrorModel? {
        val model = authRepository.loadAuthInfo()
        // Parental settings are fetched only for a logged-in user, whether or not loadAuthInfo
        // returned an error. The caller gets the auth result, not the result of the profile call.
        if (isUserLogIn()) profileRepository.getParental()
        return model
    }

    suspend fun doAuthDevice(authRequest: AuthRequest): ErrorModel? = authRepository.authDevice(authRequest)

    suspend fun isUserLogIn(): Boolean = authRepository.isUserLogIn()

    suspend fun getUserId(): Long = authRepository.getUserId()

    suspend fun getPusherData(): String? = authRepository.getPusherData()

    suspend fun doLogin(loginRequest: LoginRequest): ErrorModel? = authRepository.doLogin(loginRequest)

    suspend fun doProviderLogin(loginRequest: ProviderLoginRequest): ErrorModel? = authRepository.doProviderLogin(loginRequest)

    suspend fun isSentDeviceParameters(): Boolean = authRepository.isSentDeviceParameters()

    suspend fun doLogout(): ErrorModel? = authRepository.doLogout()

    /**
     * Passes the stored refresh token, or null when there is no local token, straight to the
     * repository.
     */
    suspend fun refreshToken(): Result<JwtToken, ErrorModel> = authRepository.refreshToken(authRepository.getLocalToken()?.refresh)

    suspend fun getAccessToken(): Result<JwtToken, ErrorModel> = authRepository.getAccessToken()

    suspend fun subscribeLogoutEvent(): Flow<Unit> = authRepository.subscribeLogoutEvent()

    /**
     * Returns the same logout event flow as subscribeLogoutEvent.
     */
    suspend fun logout(): Flow<Unit> = authRepository.subscribeLogoutEvent()

    suspend fun getOtpCode(code: String? = null): Result<AuthOtp, ErrorModel> = authRepository.getOtpCode(code)

    /**
     * Returns null when the token needs no action. Otherwise it returns the Result of fetching or
     * refreshing.
     */
    suspend fun checkToken(): Result<JwtToken, ErrorModel>? {
        // With no local access token, a fresh one is requested instead of a refresh.
        val token = authRepository.getLocalToken()?.access ?: return getAccessToken()
        // Token is still valid for more than an hour: nothing to do
        if (System.currentTimeMillis() / 1000 + 3600 < JWTUtils().getTimestamp(token)) return null

        // Reached when the token expires within the next hour or has already expired. For example,
        // now = 1,000,000 s gives 1,003,600, which is not below an expiry of 1,003,000, so the
        // token is refreshed.
        return refreshToken()
    }

    fun updateToken(jwt: JwtToken) = authRepository.updateToken(jwt)

    fun getDeviceUUID(): String? = authRepository.getDeviceUUID()

    fun setPhoneErrorShowed() = authRepository.setPhoneErrorShowed()

    fun isPhoneErrorShowed(): Boolean = authRepository.isPhoneErrorShowed()

    suspend fun isProviderUser(): Boolean = authRepository.isProviderUser()

    fun getSupportPhone(): String? = authRepository.getSupportPhone()
}
