/*
 * Koin module that provides the upsale presenter. It is a factory binding, so each injection
 * builds a new VodUpsalePresenter and no presenter state is shared between screens. All seven
 * dependencies are resolved from the Koin graph, which must already hold bindings for each
 * requested type.
 */
package com.dorvonor.app.player.vod.upsale

import com.dorvonor.app.common.error.IErrorHandler
import com.dorvonor.app.player.mapper.DetailMapper
import com.dorvonor.app.player.mapper.TrafficMapper
import com.dorvonor.domain.interactor.AuthInteractor
import com.dorvonor.domain.interactor.DetailInteractor
import com.dorvonor.domain.interactor.ProfileInteractor
import com.dorvonor.domain.interactor.TrafficInteractor

import org.koin.dsl.module

val vodUpsaleModule = module {

    factory<VodUpsaleContract.Presenter> {
        VodUpsalePresenter(
            trafficInteractor = get<TrafficInteractor>(),
            trafficMapper = get<TrafficMapper>(),
            detailInteractor = get<DetailInteractor>(),
            detailMapper = get<DetailMapper>(),
            profileInteractor = get<ProfileInteractor>(),
            authInteractor = get<AuthInteractor>(),
            errorHandler = get<IErrorHandler>()
        )
    }
}
