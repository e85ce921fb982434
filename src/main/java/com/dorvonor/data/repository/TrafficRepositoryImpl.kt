/*
 * Fetches a list of traffic entries and, for a given id, the list of its tariff items. Each
 * request goes through safeExecute with a mapper created on the call.
 */
package com.dorvonor.data.repository

import com.dorvonor.data.common.safeExecute
import com.dorvonor.data.datasource.local.db.dao.TariffActivationDao
import com.dorvonor.data.datasource.remote.api.TrafficApi
import com.dorvonor.data.mapper.TrafficEntityFromRetrofitMapper
import com.dorvonor.data.mapper.TrafficsListEntityFromRetrofitMapper
import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.core.Result
import com.dorvonor.domain.model.menu.TrafficEntity
import com.dorvonor.domain.model.menu.TrafficItemEntity
import com.dorvonor.domain.repository.TrafficRepository

class TrafficRepositoryImpl(
    private val api: TrafficApi,
    private val tariffActivationDao: TariffActivationDao,
) : TrafficRepository {

    override suspend fun getList(): Result<List<TrafficEntity>, ErrorModel> =
        safeExecute(api.getList(), TrafficEntityFromRetrofitMapper())

    /**
     * The id goes to the API as is, and the result is a list of TrafficItemEntity rather than
     * TrafficEntity.
     */
    override suspend fun getTariffsList(id: Int): Result<List<TrafficItemEntity>, ErrorModel> =
        safeExecute(api.getTariffsList(id), TrafficsListEntityFromRetrofitMapper())

}
