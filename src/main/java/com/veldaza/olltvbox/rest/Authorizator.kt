/*
 * Holds device identity and the user's authorization state. init reads the Android id and MAC
 * address from default preferences, creating and storing them only when absent, and places both in
 * ApiParamsHolder. checkAuth asks the server for the authorization status, then sets
 * OllTvApplication.authHolder and the unbind-notification flag. It persists any status it receives
 * and, when authorized, loads the profile before reporting through AuthCallback. logout calls the
 * server, restores the unbind flag on failure, and on success reports first, then notifies
 * observers and resets authHolder.
 */
package com.veldaza.olltvbox.rest

import android.content.Context
import android.os.Build
import android.util.Log

import com.veldaza.olltvbox.OllTvApplication
import com.veldaza.olltvbox.rest.entity.user.AuthStatus
import com.veldaza.olltvbox.settings.login.AuthHolder
import com.veldaza.olltvbox.settings.login.view.LogInCodeFragment
import com.veldaza.olltvbox.settings.login.view.LogOutActivity
import com.veldaza.olltvbox.rest.entity.profile.ProfileEntity
import com.veldaza.olltvbox.util.ApiUtils
import com.veldaza.olltvbox.util.SharedPrefUtils
import com.veldaza.olltvbox.R

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object Authorizator {

    fun init(context: Context) {
        val prefs = SharedPrefUtils.defaultPrefs(context)
        var mac: String? = null
        var androidId: String? = null
        // The id is generated only on first run and then reused from preferences, so later runs
        // keep the same value. A missing stored id reads back as an empty string, while a missing
        // MAC reads back as null.
        if (!prefs.contains("prefs.android_id_new")) {
            androidId = ApiUtils.getAndroidId(context)
            SharedPrefUtils.set(prefs, "prefs.android_id_new", androidId)
        } else {
            androidId = prefs.getString("prefs.android_id_new", "")
        }
        if (!prefs.contains("prefs.mac")) {
            mac = ApiUtils.getMacAddress()
            SharedPrefUtils.set(prefs, "prefs.mac", mac)
        } else {
            mac = prefs.getString("prefs.mac", null)
        }
        ApiParamsHolder.getHolder().androidId = androidId
        ApiParamsHolder.getHolder().mac = mac
        println("Authorizator init complete")
    }

    /**
     * Overwrites all five stored fields on each call, including is_authorized, so a later
     * unauthorized status replaces an earlier authorized one.
     */
    fun saveAuthStatus(authStatus: AuthStatus, context: Context) {
        val prefs = SharedPrefUtils.defaultPrefs(context)
        SharedPrefUtils.set(prefs, "prefs.user_id", authStatus.userId)
        SharedPrefUtils.set(prefs, "prefs.account", authStatus.account)
        SharedPrefUtils.set(prefs, "prefs.provider", authStatus.provider)
        SharedPrefUtils.set(prefs, "prefs.provider_phone", authStatus.providerPhone)
        SharedPrefUtils.set(prefs, "prefs.is_authorized", authStatus.isAuthorized)
    }

    /**
     * Check device authorization
     */
    fun checkAuth(context: Context, authCallback: AuthCallback) {
        val userService = ServiceGenerator.createService(UserService::class.java)
        // The device's SDK level is sent as the request's only argument.
        val call = userService.checkAuthentication(Build.VERSION.SDK_INT)
        call.enqueue(object : Callback<AuthStatus> {
            override fun onResponse(call: Call<AuthStatus>?, response: Response<AuthStatus>?) {
                val authStatus = response?.body()
                if (authStatus != null && authStatus.isAuthorized)
                {
                    OllTvApplication.unbindNotificationNeeded = true
                    OllTvApplication.authHolder = AuthHolder(true, authStatus.account)
                    Log.i(LogInCodeFragment.TAG, "Authorization success")
                } else {
                    OllTvApplication.unbindNotificationNeeded = false
                    OllTvApplication.authHolder = AuthHolder(false)
                    // A missing body or an unauthorized status is routed into the same failure
                    // path, so the callback receives onAuthorizationFailure. The code below still
                    // runs afterwards.
                    onFailure(call, null)
                }

                // Any received status is persisted; only an authorized one is followed by a
                // profile load.
                if (authStatus != null) {
                    Authorizator.saveAuthStatus(authStatus, context)
                    if (authStatus.isAuthorized) loadUserTariffs(authCallback, authStatus)
                }
                val subscriptionStateService = OllTvApplication.subscriptionStateService
                // If no status was received, Kotlin's nullable toString passes the text "null"
                // here.
                subscriptionStateService?.onUserAuthorized(authStatus?.pusherData.toString())
            }

            // Reached both for network errors and directly from onResponse with a null throwable.
            override fun onFailure(call: Call<AuthStatus>?, t: Throwable?) {
                Log.i(LogInCodeFragment.TAG, context.getString(R.string.err_auth_error))
                authCallback.onAuthorizationFailure()
            }
        })
    }

    /**
     * Load and save user email and subscribed items to holder
     */
    private fun loadUserTariffs(authCallback: AuthCallback, authStatus: AuthStatus) {
        val userService = ServiceGenerator.createService(UserService::class.java)
        // Every outcome of this request ends in onAuthorizationSuccess, because the status was
        // already confirmed authorized. A missing profile or a failed request only skips filling
        // in the profile data.
        userService.getProfile().enqueue(object : Callback<ProfileEntity?> {
            override fun onResponse(call: Call<ProfileEntity?>?, response: Response<ProfileEntity?>?) {
                val profile = response?.body()
                // A response with no profile body still reports authorization success.
                if (profile != null)
                {
                    // authHolder was replaced in checkAuth before this request started, so these
                    // fields land on the newly created holder.
                    OllTvApplication.authHolder?.subscriptionEntities = profile.subscriptionEntities
                    OllTvApplication.authHolder?.userEmail = profile.email
                    OllTvApplication.updateObservable.notifyLogChange()
                    authCallback.onAuthorizationSuccess(authStatus)
                } else {
                    authCallback.onAuthorizationSuccess(authStatus)
                }
            }

            override fun onFailure(call: Call<ProfileEntity?>?, t: Throwable?) {
                authCallback.onAuthorizationSuccess(authStatus)
            }
        })
    }

    /**
     * Log out authorized user
     */
    fun logout(logoutCallback: LogoutCallback) {
        // Cleared before the request is sent; both failure paths set it back to true.
        OllTvApplication.unbindNotificationNeeded = false
        val userService = ServiceGenerator.createService(UserService::class.java)
        userService.logout().enqueue(object : Callback<AuthStatus?> {
            override fun onResponse(call: Call<AuthStatus?>?, response: Response<AuthStatus?>?) {
                // Retrofit gives a null body for unsuccessful HTTP responses too, so any non-2xx
                // reply counts as a failed logout.
                if (response?.body() == null) {
                    OllTvApplication.unbindNotificationNeeded = true
                    Log.i(LogOutActivity.TAG, "Log out failed")
                    logoutCallback.onLogout(false)
                    return
                }

                Log.i(LogOutActivity.TAG, "Log out success")
                // The callback runs before authHolder is reset, so a listener reading it inside
                // onLogout still sees the previous holder.
                logoutCallback.onLogout(true)
                OllTvApplication.updateObservable.notifyLogChange()
                OllTvApplication.authHolder = AuthHolder(false)
            }

            override fun onFailure(call: Call<AuthStatus?>?, t: Throwable?) {
                Log.i(LogOutActivity.TAG, "Log in failed")
                OllTvApplication.unbindNotificationNeeded = true
                logoutCallback.onLogout(false)
            }
        })
    }

    /**
     * checkAuth calls exactly one of these per request, or none if the status was authorized and
     * the profile request never completes.
     */
    interface AuthCallback {
        fun onAuthorizationSuccess(authStatus: AuthStatus)
        fun onAuthorizationFailure()
    }

    interface LogoutCallback {
        fun onLogout(state: Boolean)
    }
}
