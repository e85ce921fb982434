/*
 * MVP contract for language settings. The presenter loads the saved code and passes it to the view
 * through setLang, and it saves a newly chosen code.
 */
package com.dorvonor.app.ui.profile.settings

import com.dorvonor.app.common.presentation.MvpPresenter
import com.dorvonor.app.common.presentation.MvpView

interface ProfileSettingsContract {

    interface View : MvpView {
        fun setLang(langCode: String)
    }

    interface Presenter : MvpPresenter<View> {
        fun loadLang()

        fun saveLang(langCode: String)
    }
}
