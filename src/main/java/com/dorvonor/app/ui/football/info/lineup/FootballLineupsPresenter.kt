/*
 * Lineups presenter built on BasePresenter with an error handler; it holds the football interactor
 * but adds no behaviour.
 */
package com.dorvonor.app.ui.football.info.lineup

import com.dorvonor.app.common.error.IErrorHandler
import com.dorvonor.app.common.presentation.BasePresenter
import com.dorvonor.domain.interactor.FootballInteractor

class FootballLineupsPresenter(
    val footballInteractor: FootballInteractor,
    errorHandler: IErrorHandler
) : BasePresenter<FootballLineupsContract.View>(errorHandler),
    FootballLineupsContract.Presenter
