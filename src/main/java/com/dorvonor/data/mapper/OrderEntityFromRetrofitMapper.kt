/*
 * Maps the order part of a menu response into local OrderList rows, and maps those rows into
 * domain OrderEntity objects.
 */
package com.dorvonor.data.mapper

import com.dorvonor.data.common.DataMapper
import com.dorvonor.data.datasource.local.entity.OrderList
import com.dorvonor.data.datasource.remote.model.MenuResponse
import com.dorvonor.data.datasource.remote.model.RemoteResponse
import com.dorvonor.domain.model.order.OrderEntity

class OrderEntityFromRetrofitMapper {

    /**
     * Each key of result.order becomes an id and its value becomes a title. A null result or null
     * order gives null.
     */
    fun mapResponse(): DataMapper<RemoteResponse<MenuResponse>, List<OrderList>?> {
        return object : DataMapper<RemoteResponse<MenuResponse>, List<OrderList>?> {

            override fun map(input: RemoteResponse<MenuResponse>): List<OrderList>? {
                return input.result?.order?.map {
                    OrderList(id = it.key, title = it.value)
                }
            }
        }
    }

    /**
     * Copies id and title one to one; a null list stays null.
     */
    fun mapEntity(input: List<OrderList>?): List<OrderEntity>? {
        return input?.map {
            OrderEntity(it.id, it.title)
        }
    }

}
