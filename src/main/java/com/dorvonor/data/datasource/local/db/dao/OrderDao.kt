/*
 * Reads, bulk inserts and deletes stored order lists. Only deleteAll is not a suspend call.
 */
package com.dorvonor.data.datasource.local.db.dao

import com.dorvonor.data.datasource.local.entity.OrderList

interface OrderDao {
    suspend fun getOrders(): List<OrderList>

    suspend fun insert(genreList: List<OrderList>)

    fun deleteAll()
}
