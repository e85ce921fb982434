/*
 * Declares a Koin module that binds each football screen's Presenter contract to its
 * implementation. Every binding is a factory, so each lookup builds a new presenter and no
 * presenter state is shared between screens. Both constructor arguments are resolved from the
 * container with get().
 */
package com.dorvonor.app.ui.football

import com.dorvonor.app.ui.football.info.FootballInfoContract
import com.dorvonor.app.ui.football.info.FootballInfoPresenter
import com.dorvonor.app.ui.football.info.lineup.FootballLineupsContract
import com.dorvonor.app.ui.football.info.lineup.FootballLineupsPresenter
import com.dorvonor.app.ui.football.info.stands.FootballStandingsContract
import com.dorvonor.app.ui.football.info.stands.FootballStandingsPresenter
import com.dorvonor.app.ui.football.review.FootballReviewContract
import com.dorvonor.app.ui.football.review.FootballReviewPresenter
import org.koin.dsl.module

val footballModule = module {
    // Each get() is resolved by the parameter's type when a presenter is requested. If no
    // definition for the interactor or error handler is loaded, the failure occurs at that lookup.
    factory<FootballContract.Presenter> { FootballPresenter(
            footballInteractor = get(),
            errorHandler = get()
    ) }

    factory<FootballReviewContract.Presenter> { FootballReviewPresenter(
            footballInteractor = get(),
            errorHandler = get()
    ) }

    factory<FootballInfoContract.Presenter> { FootballInfoPresenter(
            footballInteractor = get(),
            errorHandler = get()
    ) }

    factory<FootballStandingsContract.Presenter> { FootballStandingsPresenter(
            footballInteractor = get(),
            errorHandler = get()
    ) }

    factory<FootballLineupsContract.Presenter> { FootballLineupsPresenter(
            footballInteractor = get(),
            errorHandler = get()
    ) }

}
