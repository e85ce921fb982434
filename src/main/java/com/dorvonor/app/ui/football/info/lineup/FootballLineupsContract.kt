/*
 * Declares the empty view and presenter contracts that pair the lineups screen's fragment and
 * presenter.
 */
package com.dorvonor.app.ui.football.info.lineup

import com.dorvonor.app.common.presentation.MvpPresenter
import com.dorvonor.app.common.presentation.MvpView

interface FootballLineupsContract {
    interface View : MvpView {
    }

    interface Presenter : MvpPresenter<View> {
    }
}
