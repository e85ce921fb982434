/*
 * Registers a Koin factory for HomeContract.Presenter, so each request builds a new HomePresenter.
 * Its interactors, menu mapper and error handler are resolved from the Koin graph, and any of them
 * missing there makes the resolution fail.
 */
package com.dorvonor.app.home

import com.dorvonor.app.common.error.IErrorHandler
import com.dorvonor.app.player.mapper.MenuMapper
import com.dorvonor.domain.interactor.AuthInteractor
import com.dorvonor.domain.interactor.CountryInteractor
import com.dorvonor.domain.interactor.GenreInteractor
import com.dorvonor.domain.interactor.MenuInteractor
import com.dorvonor.domain.interactor.MyInteractor
import com.dorvonor.domain.interactor.YearInteractor
import org.koin.dsl.module

val homeModule = module {
    factory<HomeContract.Presenter>() {
        HomePresenter(
            get<MenuInteractor>(),
            get<MyInteractor>(),
            get<GenreInteractor>(),
            get<CountryInteractor>(),
            get<YearInteractor>(),
            get<AuthInteractor>(),
            get<MenuMapper>(),
            get<IErrorHandler>()
        )
    }
}
