/*
 * Registers a Koin module that builds the football player presenter, pulling its football and
 * media interactors, video mapper and error handler from the Koin graph.
 */
package com.dorvonor.app.player.football

import com.dorvonor.app.common.error.IErrorHandler
import com.dorvonor.app.player.mapper.VideoMapper
import com.dorvonor.domain.interactor.FootballInteractor
import com.dorvonor.domain.interactor.MediaInteractor
import org.koin.dsl.module

val footballPlayerModule = module {
    // A factory, so every injection gets a new presenter.
    factory<FootballPlayerContract.Presenter> {
        FootballPlayerPresenter(
            footballInteractor = get<FootballInteractor>(),
            interactor = get<MediaInteractor>(),
            mapper = get<VideoMapper>(),
            errorHandler = get<IErrorHandler>()
        )
    }
}
