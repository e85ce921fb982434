/*
 * Registers Koin factory bindings for the three TV screen presenters, so each request for the
 * player, list or catalog presenter contract builds a new instance whose collaborators are
 * resolved from the Koin graph by get().
 */
package com.dorvonor.app.player.tv

import com.dorvonor.app.common.error.IErrorHandler
import com.dorvonor.app.player.mapper.VideoMapper
import com.dorvonor.app.player.tv.tvcatalog.TvCatalogContract
import com.dorvonor.app.player.tv.tvcatalog.TvCatalogPresenter
import com.dorvonor.app.player.tv.tvlist.TvListContract
import com.dorvonor.app.player.tv.tvlist.TvListPresenter
import com.dorvonor.domain.interactor.AuthInteractor
import com.dorvonor.domain.interactor.MediaInteractor
import com.dorvonor.domain.interactor.MyInteractor
import com.dorvonor.domain.interactor.TvInteractor
import org.koin.dsl.module

val tvPlayerModule = module {
    // The player presenter needs six dependencies, and every one of them must be registered in a
    // loaded module or resolving this presenter fails.
    factory<TvPlayerContract.Presenter> {
        TvPlayerPresenter(
            interactor = get<MediaInteractor>(),
            myInteractor = get<MyInteractor>(),
            mapper = get<VideoMapper>(),
            tvInteractor = get<TvInteractor>(),
            errorHandler = get<IErrorHandler>(),
            authInteractor = get<AuthInteractor>()
        )
    }
    factory<TvListContract.Presenter> {
        TvListPresenter(
            tvInteractor = get<TvInteractor>(),
            errorHandler = get<IErrorHandler>()
        )
    }
    factory<TvCatalogContract.Presenter> {
        TvCatalogPresenter(
            tvInteractor = get<TvInteractor>(),
            errorHandler = get<IErrorHandler>()
        )
    }
}
