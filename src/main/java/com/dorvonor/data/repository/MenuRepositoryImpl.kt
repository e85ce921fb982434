/*
 * Serves the menu straight from the remote API and also keeps an order list in the local DAO.
 * getMenu and loadOrder call the same menu endpoint but map the response differently. getOrder
 * reads only the DAO, so it returns only what loadOrder has inserted.
 */
package com.dorvonor.data.repository

import com.dorvonor.data.common.safeExecute
import com.dorvonor.data.datasource.local.db.dao.OrderDao
import com.dorvonor.data.datasource.remote.api.MenuApi
import com.dorvonor.data.mapper.MenuEntityFromRetrofitMapper
import com.dorvonor.data.mapper.OrderEntityFromRetrofitMapper
import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.core.Failure
import com.dorvonor.domain.core.Result
import com.dorvonor.domain.core.Success
import com.dorvonor.domain.model.menu.MenuEntity
import com.dorvonor.domain.model.order.OrderEntity
import com.dorvonor.domain.repository.MenuRepository

import timber.log.Timber

class MenuRepositoryImpl(
        private val api: MenuApi,
        private val dao: OrderDao,
        private val mapper: OrderEntityFromRetrofitMapper
) : MenuRepository {
    override suspend fun getMenu(): Result<List<MenuEntity>, ErrorModel> {
        return safeExecute(api.getMenu(), MenuEntityFromRetrofitMapper())
    }

    /**
     * Returns null on success, even with a null payload that inserts nothing; a Failure returns
     * its error.
     */
    override suspend fun loadOrder(): ErrorModel? {
        when (val result = safeExecute(api.getMenu(), mapper.mapResponse())) {
            is Success -> result.payload?.let {
                Timber.d("DAO : $it")
                dao.insert(it)
            }
            is Failure -> {
                Timber.e("error get auth info")
                return result.error
            }
        }
        return null
    }

    override suspend fun getOrder(): List<OrderEntity> {
        // orEmpty turns a null mapping into an empty list.
        return mapper.mapEntity(dao.getOrders()).orEmpty()
    }
}
