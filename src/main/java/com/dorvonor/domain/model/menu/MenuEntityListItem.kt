/*
 * Holds one row of a MenuEntity's lists; all eight fields are optional and default to null.
 */
package com.dorvonor.domain.model.menu

data class MenuEntityListItem(
    val id: Int? = null,
    val inFooter: Boolean? = null,
    val posterUrl: String? = null,
    val programmedListId: Int? = null,
    val routeToAll: String? = null,
    val title: String? = null,
    val type: Int? = null,
    val view: Int? = null
)
