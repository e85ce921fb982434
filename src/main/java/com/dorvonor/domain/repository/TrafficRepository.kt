/*
 * Fetches a list of TrafficEntity and, for one Int id, its list of TrafficItemEntity, each in a
 * Result with an ErrorModel on failure.
 */
package com.dorvonor.domain.repository

import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.core.Result
import com.dorvonor.domain.model.menu.TrafficEntity
import com.dorvonor.domain.model.menu.TrafficItemEntity

interface TrafficRepository {

    suspend fun getList(): Result<List<TrafficEntity>, ErrorModel>

    suspend fun getTariffsList(id: Int): Result<List<TrafficItemEntity>, ErrorModel>
}
