/*
 * Declares the empty view and presenter contracts that pair the standings screen's fragment and
 * presenter.
 */
package com.dorvonor.app.ui.football.info.stands

import com.dorvonor.app.common.presentation.MvpPresenter
import com.dorvonor.app.common.presentation.MvpView

interface FootballStandingsContract {
    interface View : MvpView {
    }

    interface Presenter : MvpPresenter<View> {
    }
}
