/*
 * Holds a menu entry's description, keywords and title, each optionally null.
 */
package com.dorvonor.domain.model.menu

data class MenuEntityMeta(
    val description: String? = null,
    val keywords: String? = null,
    val title: String? = null
)
