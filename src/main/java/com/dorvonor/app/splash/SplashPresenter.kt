/*
 * Decides where the app goes when the splash screen starts. checkAuthorizationState runs as one
 * coroutine on Dispatchers.IO that works through a fixed sequence. It validates the token and
 * stops on a server error or timeout. Otherwise it registers the device once, loads auth data and
 * hands pusher data to the subscription service. It then loads TV channels and routes to the phone
 * error screen or home. Each navigation goes through the optional view and is skipped when the
 * view is null.
 */
package com.dorvonor.app.splash

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import com.dorvonor.app.App
import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.common.error.IErrorHandler
import com.dorvonor.app.common.presentation.BasePresenter
import com.dorvonor.app.player.mapper.MenuMapper
import com.dorvonor.app.ui.auth.model.DeviceModel
import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.core.ErrorStatus
import com.dorvonor.domain.core.Failure
import com.dorvonor.domain.core.Success
import com.dorvonor.domain.interactor.AuthInteractor
import com.dorvonor.domain.interactor.MenuInteractor
import com.dorvonor.domain.interactor.ProfileInteractor
import com.dorvonor.domain.interactor.TvInteractor
import com.dorvonor.domain.model.request.DeviceType
import com.dorvonor.domain.model.request.RequestModelFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent

class SplashPresenter(
        val authInteractor: AuthInteractor,
        val requestModelFactory: RequestModelFactory,
        val tvInteractor: TvInteractor,
        val menuInteractor: MenuInteractor,
        val profileInteractor: ProfileInteractor,
        val mapper: MenuMapper,
        errorHandler: IErrorHandler
) : BasePresenter<SplashContract.View>(errorHandler), SplashContract.Presenter, KoinComponent {


    /**
     * Pairs the UUID from authInteractor with the fixed ANDROID_TV type; the UUID may be null
     * because getDeviceUUID returns String?.
     */
    fun initDeviceParameters(): DeviceModel {
        return DeviceModel(uuid = getDeviceUUID(), deviceType = DeviceType.ANDROID_TV)
    }

    private fun getDeviceUUID(): String? {
        return authInteractor.getDeviceUUID()
    }


    /**
     * The context is used only to look up the UiModeManager, and each step below waits for the
     * previous one inside the same coroutine.
     */
    override fun checkAuthorizationState(context: Context) {
        launch(Dispatchers.IO) {
            val requestResult = authInteractor.checkToken()
            // Only a failure whose code (after defIfNull) is 500 or more, or whose status is
            // Timeout, aborts. A 503 opens the static error screen, while a 401 continues with the
            // steps below.
            if (requestResult is Failure) {
                val error = requestResult.error as ErrorModel
                if (error.code.defIfNull() >= 500 || error.errorStatus is ErrorStatus.Timeout) {
                    view?.navigateTo(SplashFragmentDirections.actionSplashFragmentToErrorStaticFragment())
                    return@launch
                }
            }

            // Device registration is guarded by the stored flag, so it is attempted only while
            // that flag reads false.
            if (!authInteractor.isSentDeviceParameters()) {
                val deviceModel = initDeviceParameters()
                val requestModel = requestModelFactory.createAuthDeviceRequest(
                        deviceModel = deviceModel.deviceModel,
                        deviceType = deviceModel.deviceType,
                        deviceUdid = deviceModel.uuid
                )
                authInteractor.doAuthDevice(requestModel)
            }

            authInteractor.loadAuthInfo()
            authInteractor.isUserLogIn()
            // The safe call skips this assignment entirely when subscriptionStateService is null.
            App.subscriptionStateService?.pusherData = authInteractor.getPusherData()

            // withContext suspends until the channels are loaded, so routing never starts before
            // this finishes.
            withContext(backgroundContext) {
                tvInteractor.loadTvChannels()
            }

            // Devices that are not in TV mode get the phone error screen until it has been shown
            val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager?
            if (!authInteractor.isPhoneErrorShowed() && uiModeManager != null
                    && uiModeManager.currentModeType != Configuration.UI_MODE_TYPE_TELEVISION) {
                // A null UiModeManager takes the else branch, just like a television. A non-TV
                // device reaches this screen only while isPhoneErrorShowed returns false.
                view?.navigateTo(SplashFragmentDirections.actionSplashFragmentToPhoneErrorFragment())
            } else {
                // Success and Failure both open home with a null argument, and any other result
                // type navigates nowhere.
                val result = withContext(backgroundContext) { menuInteractor.getMenu() }
                if (result is Success) {
                    val menuEntities = mapper.map(result.payload)
                    val newEntities = menuEntities
                            .filter { menuItemEntity -> menuItemEntity.id == "welcome" }

                    view?.navigateTo(
                            SplashFragmentDirections.actionSplashFragmentToHomeFragment(null)
                    )
                } else if (result is Failure) {
                    view?.navigateTo(
                            SplashFragmentDirections.actionSplashFragmentToHomeFragment(null)
                    )
                }

            }
        }
    }


}
