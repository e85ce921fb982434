/*
 * Holds two optional strings, bgcolor and image, both defaulting to null.
 */
package com.dorvonor.app.view.menu.model

data class LogoItemItemEntity(
    val bgcolor: String? = null,
    val image: String? = null
)
