/*
 * Forwards requests for the traffic list, and for the tariff items under one traffic id, to
 * TrafficRepository and returns its Result unchanged, with no caching or checks.
 */
package com.dorvonor.domain.interactor

import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.core.Result
import com.dorvonor.domain.model.menu.TrafficEntity
import com.dorvonor.domain.model.menu.TrafficItemEntity
import com.dorvonor.domain.repository.TrafficRepository

class TrafficInteractor(private val trafficRepository: TrafficRepository) {

    suspend fun getList(): Result<List<TrafficEntity>, ErrorModel> =
        trafficRepository.getList()

    suspend fun getTariffsList(id: Int): Result<List<TrafficItemEntity>, ErrorModel> =
        trafficRepository.getTariffsList(id)
}
