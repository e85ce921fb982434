/*
 * Standings presenter built on BasePresenter with an error handler; it holds the football
 * interactor but adds no behaviour of its own.
 */
package com.dorvonor.app.ui.football.info.stands

import com.dorvonor.app.common.error.IErrorHandler
import com.dorvonor.app.common.presentation.BasePresenter
import com.dorvonor.domain.interactor.FootballInteractor

class FootballStandingsPresenter(
    val footballInteractor: FootballInteractor,
    errorHandler: IErrorHandler
) : BasePresenter<FootballStandingsContract.View>(errorHandler),
    FootballStandingsContract.Presenter
