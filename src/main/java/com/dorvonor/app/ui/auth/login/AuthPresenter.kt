/*
 * Presenter for the phone-login screen. loadData fills the support phone, and authDevice registers
 * the device once with the backend. getSmsCode validates the phone taken from the view. It then
 * sends a login request on the IO dispatcher and routes the result back to the view as either
 * navigation to confirmation or an error message.
 */
package com.dorvonor.app.ui.auth.login

import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.common.error.IErrorHandler
import com.dorvonor.app.common.isPhoneValid
import com.dorvonor.app.ui.auth.base.BaseAuthPresenter
import com.dorvonor.app.ui.auth.model.DeviceModel
import com.dorvonor.domain.interactor.AuthInteractor
import com.dorvonor.domain.model.request.DeviceType
import com.dorvonor.domain.model.request.RequestModelFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

/**
 * Презентер экрана аутентификации пользователя по номеру телефона.
 * View - [AuthContract.View].
 * Presenter - [AuthContract.Presenter].
 */
class AuthPresenter(
    val authInteractor: AuthInteractor,
    val requestModelFactory: RequestModelFactory,
    errorHandler: IErrorHandler
) : BaseAuthPresenter<AuthContract.View>(errorHandler), AuthContract.Presenter, KoinComponent {

    /**
     * Первоначальная загрузка данных.
     */
    override fun loadData() {
        // getSupportPhone is passed through defIfNull so that setSupportPhone receives a non-null
        // String.
        view?.setSupportPhone(authInteractor.getSupportPhone().defIfNull())
    }

    /**
     * Первоначальная авторизация устройства - отправка параметров на бэк,
     * если они уже были отправлены ранее, то ничего не делаем.
     */
    override fun authDevice() {
        launch(Dispatchers.IO) {
            // The interactor's flag makes this a one-time call; later screen openings skip the
            // request entirely.
            if (authInteractor.isSentDeviceParameters()) return@launch

            val deviceParams = initDeviceParameters()
            val requestModel = requestModelFactory.createAuthDeviceRequest(
                deviceParams.deviceModel,
                deviceParams.deviceType,
                deviceParams.uuid
            )
            authInteractor.doAuthDevice(requestModel)
        }
    }

    /**
     * Инициализация параметров устройства.
     */
    private fun initDeviceParameters(): DeviceModel {
        // deviceModel is not passed, so DeviceModel's default value is used; the type is fixed to
        // ANDROID_TV.
        return DeviceModel(
            deviceType = DeviceType.ANDROID_TV,
            uuid = getDeviceUUID()
        )
    }

    /**
     * Получение UUID устройства.
     */
    private fun getDeviceUUID(): String? {
        return authInteractor.getDeviceUUID()
    }

    override fun getSmsCode() {
        // let runs even when view is null, with a null phone, so isPhoneValid alone decides
        // between the request and the error branch.
        view?.getPhone().let { phone ->
            if (isPhoneValid(phone)) {
                launch(Dispatchers.IO) {
                    val requestModel = requestModelFactory.createLoginRequest(phone)
                    // doLogin returns null on success, or an error whose message is shown to the
                    // user.
                    val error = authInteractor.doLogin(requestModel)

                    if (error == null) {
                        view?.navigateToConfirmation(phone)
                    } else {
                        view?.showErrorMessage(error.message)
                    }
                }
            } else {
                // The error label stays visible until showKeyboard hides it on the next keyboard
                // open.
                view?.showPhoneError()
            }
        }
    }
}
