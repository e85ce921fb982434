/*
 * Forwards menu and order calls to MenuRepository unchanged; only getMenu wraps its outcome in a
 * Result.
 */
package com.dorvonor.domain.interactor

import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.core.Result
import com.dorvonor.domain.model.menu.MenuEntity
import com.dorvonor.domain.model.order.OrderEntity
import com.dorvonor.domain.repository.MenuRepository

class MenuInteractor(private val menuRepository: MenuRepository) {

    suspend fun getMenu(): Result<List<MenuEntity>, ErrorModel> =
        menuRepository.getMenu()

    /**
     * Returns only a nullable ErrorModel and no payload; the orders themselves are read separately
     * through getOrder.
     */
    suspend fun loadOrder(): ErrorModel? =
        menuRepository.loadOrder()

    suspend fun getOrder(): List<OrderEntity> =
        menuRepository.getOrder()
}
