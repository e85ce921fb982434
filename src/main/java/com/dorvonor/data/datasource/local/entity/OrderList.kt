package com.dorvonor.data.datasource.local.entity

/**
 * Row of table_order: a sort key of the menu and its title.
 */
data class OrderList(
    val id: String,
    val title: String?
)
