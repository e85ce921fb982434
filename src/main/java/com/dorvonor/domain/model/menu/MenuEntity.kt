/*
 * Holds one menu entry as an immutable value that nests MenuEntityListItem rows and a
 * MenuEntityMeta block.
 */
package com.dorvonor.domain.model.menu

/**
 * Every field defaults to null, so callers may supply any subset of the sixteen; props values are
 * untyped.
 */
data class MenuEntity(
    val name: String? = null,
    val exact: Boolean? = null,
    val image: String? = null,
    val inFooter: Boolean? = null,
    val inMenu: Boolean? = null,
    val lists: List<MenuEntityListItem>? = null,
    val meta: MenuEntityMeta? = null,
    val order: Int? = null,
    val positionInMenu: String? = null,
    val props: Map<String, Any?>? = null,
    val route: String? = null,
    val showTitle: Boolean? = null,
    val strict: Boolean? = null,
    val title: String? = null,
    val view: String? = null,
    val welcome: Int? = null
)
