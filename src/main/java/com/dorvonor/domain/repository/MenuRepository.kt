/*
 * getMenu returns its entries in a Result. loadOrder reports failure only as a nullable
 * ErrorModel, and getOrder returns a plain list with no error channel.
 */
package com.dorvonor.domain.repository

import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.core.Result
import com.dorvonor.domain.model.menu.MenuEntity
import com.dorvonor.domain.model.order.OrderEntity

interface MenuRepository {

    suspend fun getMenu(): Result<List<MenuEntity>, ErrorModel>

    suspend fun loadOrder(): ErrorModel?

    suspend fun getOrder(): List<OrderEntity>
}
