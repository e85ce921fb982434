/*
 * Registers with Koin how to build the detail presenter, resolving its eight collaborators from
 * the container: four interactors, three mappers and an error handler.
 */
package com.dorvonor.app.detail

import com.dorvonor.app.common.error.IErrorHandler
import com.dorvonor.app.player.mapper.DetailMapper
import com.dorvonor.app.player.mapper.ListMapper
import com.dorvonor.app.player.mapper.SeasonMapper
import com.dorvonor.domain.interactor.DetailInteractor
import com.dorvonor.domain.interactor.ListInteractor
import com.dorvonor.domain.interactor.MyInteractor
import com.dorvonor.domain.interactor.SeasonInteractor

import org.koin.dsl.module

val detailModule = module {
    // factory creates a new presenter for every request instead of sharing one instance, so no
    // presenter state carries over between requesters.
    factory<DetailContract.Presenter> {
        DetailPresenter(
            detailInteractor = get<DetailInteractor>(),
            myInteractor = get<MyInteractor>(),
            detailMapper = get<DetailMapper>(),
            listInteractor = get<ListInteractor>(),
            listMapper = get<ListMapper>(),
            seasonInteractor = get<SeasonInteractor>(),
            seasonMapper = get<SeasonMapper>(),
            errorHandler = get<IErrorHandler>()
        )
    }
}
