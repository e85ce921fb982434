/*
 * Loads the stored language code off the main thread and passes it to the view. A chosen code is
 * saved directly through the interactor.
 */
package com.dorvonor.app.ui.profile.settings

import com.dorvonor.app.common.error.IErrorHandler
import com.dorvonor.app.common.presentation.BasePresenter
import com.dorvonor.domain.interactor.ProfileInteractor
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProfileSettingsPresenter(
    val profileInteractor: ProfileInteractor,
    errorHandler: IErrorHandler,
) : BasePresenter<ProfileSettingsContract.View>(errorHandler),
    ProfileSettingsContract.Presenter {

    override fun loadLang() {
        launch {
            // The interactor read runs on backgroundContext. Execution then resumes in the
            // launching coroutine's context, where setLang is skipped if the view has detached.
            val langCode = withContext(backgroundContext) {
                profileInteractor.loadLang()
            }
            view?.setLang(langCode)
        }
    }

    /**
     * Unlike loadLang, the save runs synchronously on the caller's thread.
     */
    override fun saveLang(langCode: String) {
        profileInteractor.saveLang(langCode)
    }
}
