/*
 * A mutable titled item list that defaults to no title and an empty list.
 */
package com.dorvonor.app.home.model

data class DataSource<TItem>(
    var title: String? = null,
    var list: MutableList<TItem> = mutableListOf()
)
