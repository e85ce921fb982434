/*
 * Keeps the app's sign-in state in step with the server. Each call goes to the auth API through
 * safeExecute with a mapper, then writes tokens and flags into PrefsDataSource and the user's row
 * into AuthInfoDao. Token results pass through the private updateToken, which stores a non-empty
 * token or clears the token-related prefs. Logout, whether asked for or forced by a 419 or 403 on
 * refresh, deletes the stored auth rows and sends Unit on a conflated broadcast channel that
 * subscribers read as a Flow. Queries such as isUserLogIn and getUserId read only the local row,
 * never the network.
 */
package com.dorvonor.data.repository

import com.dorvonor.data.common.safeExecute
import com.dorvonor.data.datasource.local.db.dao.AuthInfoDao
import com.dorvonor.data.datasource.local.entity.AuthInfo
import com.dorvonor.data.datasource.local.preference.PrefsDataSource
import com.dorvonor.data.datasource.remote.api.AuthApi
import com.dorvonor.data.mapper.AuthEntityFromRetrofitMapper
import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.core.Failure
import com.dorvonor.domain.core.Result
import com.dorvonor.domain.core.Success
import com.dorvonor.domain.model.AuthOtp
import com.dorvonor.domain.model.JwtToken
import com.dorvonor.domain.model.request.AuthRequest
import com.dorvonor.domain.model.request.LoginRequest
import com.dorvonor.domain.model.request.ProviderLoginRequest
import com.dorvonor.domain.repository.AuthRepository
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import timber.log.Timber

class AuthRepositoryImpl(
    private val api: AuthApi,
    val pref: PrefsDataSource,
    val authInfoDao: AuthInfoDao,
    private val mapper: AuthEntityFromRetrofitMapper
) : AuthRepository {

    override suspend fun subscribeLogoutEvent(): Flow<Unit> {
        // Each collector of this flow first gets the latest value already sent, if any, so a
        // subscriber that starts after a logout still sees that event.
        return logoutSubject.asFlow()
    }

    override suspend fun loadAuthInfo(): ErrorModel? {
        // A Failure returns its error with stores untouched; a Success with a null payload also
        // changes nothing and returns null.
        when (val response = safeExecute(api.getAuthInfo(), mapper.mapAuthResponse())) {
            is Success -> {
                val authInfo = response.payload
                if (authInfo != null) {
                    // This is overwritten even when the provider is absent, so a missing provider
                    // clears the saved support phone.
                    pref.supportPhone = authInfo.provider?.phone
                    // A missing or non-positive id means no signed-in user. The cached auth info,
                    // the TV repository and the parental settings are all reset; the guest's row
                    // keeps only the pusher props, with id 0, for the push socket.
                    authInfoDao.deleteAll()
                    // Example: id null becomes 0, which is not above 0, so the guest branch runs;
                    // id 42 stores the full row.
                    if ((authInfo.id ?: 0L) > 0L) {
                        authInfoDao.insert(authInfo)
                    } else {
                        authInfoDao.insert(AuthInfo(0L, null, authInfo.pusher))
                        pref.clearTvRepository = true
                        pref.clearParental()
                    }
                }
            }

            is Failure -> {
                Timber.e("error get auth info")
                return response.error
            }
        }
        return null
    }

    override suspend fun authDevice(authRequest: AuthRequest): ErrorModel? {
        val response = safeExecute(
            api.authDevice(
                authRequest.deviceModel,
                authRequest.deviceType,
                authRequest.deviceUdid
            ), mapper.mapJwtTokenResponse()
        )

        // This runs before the error check; on Failure it only logs, so the old stored token stays
        // and sentDeviceParameters is left as it was.
        updateToken(response)
        return handleErrorResponse(response).also {
            if (it == null) {
                pref.sentDeviceParameters = true
            }
        }
    }

    override suspend fun getOtpCode(code: String?): Result<AuthOtp, ErrorModel> {
        return safeExecute(
            api.getOtpCode(code),
            mapper.mapOtpCode()
        )
    }

    override suspend fun isUserLogIn(): Boolean {
        // No stored auth row, or the guest's row with id 0, means not logged in.
        return authInfoDao.getAuthInfo()?.let { info ->
            info.id != 0L
        } == true
    }

    override suspend fun getUserId(): Long {
        // 0 both when no row exists and for the guest row, so callers cannot tell those two apart.
        return authInfoDao.getAuthInfo()?.id ?: 0L
    }

    override suspend fun getPusherData(): String? {
        return authInfoDao.getAuthInfo()?.pusher?.props
    }

    override suspend fun isSentDeviceParameters() = pref.sentDeviceParameters

    override suspend fun refreshToken(accessToken: String?): Result<JwtToken, ErrorModel> {
        val response = safeExecute(
            api.refreshToken(accessToken),
            mapper.mapJwtTokenResponse()
        )
        // 419 or 403 ends the session: handleLogout(null) clears the token, deletes the auth rows
        // and emits logout. Any other failure keeps the stored token.
        if (response is Failure) {
            if (response.error.code == 419 || response.error.code == 403) {
                handleLogout(null)
            }
        } else {
            updateToken(response)
        }
        return response
    }

    override suspend fun getAccessToken(): Result<JwtToken, ErrorModel> {
        // A stored token skips the network; writing it back through updateToken still sets
        // clearTvRepository.
        getLocalToken()?.let { jwtToken ->
            updateToken(jwtToken)
            return Success(jwtToken)
        }
        val result = safeExecute(api.getAccessToken(), mapper.mapJwtTokenResponse())
        updateToken(result)
        return result
    }


    override suspend fun getLocalToken() = pref.token

    override suspend fun doLogin(loginRequest: LoginRequest): ErrorModel? {

        val jwtToken = safeExecute(
            api.doLogin(
                loginRequest.login, loginRequest.pass
            ), mapper.mapJwtTokenResponse()
        )
        // A 201 success is not stored as a token, and handleErrorResponse still returns null for
        // it because only Failure yields an error.
        if (jwtToken is Success && jwtToken.code != 201) {
            updateToken(jwtToken)
        }
        return handleErrorResponse(jwtToken)
    }

    override suspend fun doProviderLogin(loginRequest: ProviderLoginRequest): ErrorModel? {
        val response = safeExecute(
            api.doProviderLogin(
                loginRequest.login,
                loginRequest.code,
                loginRequest.otp
            ), mapper.mapPartnersLoginResponse()
        )
        when (response) {
            is Success -> {
                // A 201 is returned as an ErrorModel holding the payload message and code 201, and
                // the stored token stays as it was.
                if (response.code == 201) {
                    return ErrorModel(response.payload.message, response.code)
                }
                // A null token in a successful response leaves the stored token unchanged.
                response.payload.jwtToken?.let { updateToken(it) }
            }

            is Failure -> {
                Timber.e("error authProvider")
                return response.error
            }
        }
        return null
    }

    override suspend fun doLogout(): ErrorModel? {
        val response = safeExecute(api.doLogout(), mapper.mapJwtTokenResponse())
        // Success with a non-empty token stores it, an empty one clears the token prefs, and a
        // failure only logs; in every case the auth rows are deleted and a logout event is sent.
        handleLogout(response)
        return handleErrorResponse(response)
    }

    private suspend fun handleLogout(jwtToken: Result<JwtToken, ErrorModel>?) {
        if (jwtToken != null) {
            updateToken(jwtToken)
        } else {
            clearToken()
        }
        authInfoDao.deleteAll()
        // Sending on a conflated channel replaces any unread value instead of waiting for
        // receivers.
        logoutSubject.send(Unit)
    }

    private fun handleErrorResponse(jwtToken: Result<JwtToken, ErrorModel>): ErrorModel? {
        if (jwtToken is Failure) {
            Timber.e("error get auth info")
            return jwtToken.error
        }
        return null
    }

    private suspend fun updateToken(token: Result<JwtToken, ErrorModel>) {
        if (token is Success) {
            // An empty token from the server clears the local token state instead of being saved.
            if (token.payload.isNotEmpty()) {
                updateToken(token.payload)
            } else {
                clearToken()
            }
        } else {
            Timber.e("error refresh token")
        }
    }

    /**
     * Every token written here, new or the same as before, also sets clearTvRepository.
     */
    override fun updateToken(jwt: JwtToken) {
        pref.token = jwt
        pref.clearTvRepository = true
    }

    private fun clearToken() {
        pref.token = null
        // Resetting this makes isSentDeviceParameters report false until authDevice succeeds
        // again.
        pref.sentDeviceParameters = false
        pref.clearTvRepository = true
        pref.clearParental()
    }


    override fun getDeviceUUID(): String {
        return pref.deviceUUID
    }

    override fun setPhoneErrorShowed() {
        pref.isPhoneErrorShowed = true
    }

    override fun isPhoneErrorShowed(): Boolean {
        return pref.isPhoneErrorShowed
    }

    override suspend fun isProviderUser(): Boolean {
        val alias: String? = authInfoDao.getAuthInfo()?.provider?.alias
        // Example: alias "Vodafone" matches through ignoreCase and gives false; null or "" also
        // give false; any other non-empty alias gives true.
        if (alias.isNullOrEmpty()
            || alias.equals("ds", ignoreCase = true)
            || alias.equals("veldaza", ignoreCase = true)
            || alias.equals("vodafone", ignoreCase = true)
        ) {
            return false
        }
        return true
    }

    override fun getSupportPhone(): String? {
        return pref.supportPhone
    }


    /**
     * One channel per repository instance. Conflation keeps only the latest logout event for new
     * subscribers.
     */
    private val logoutSubject = ConflatedBroadcastChannel<Unit>()
}
