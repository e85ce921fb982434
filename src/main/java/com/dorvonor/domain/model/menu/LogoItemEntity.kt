/*
 * Pairs an optional bgcolor with an optional image for a logo.
 */
package com.dorvonor.domain.model.menu

data class LogoItemEntity(
    val bgcolor:String? =null,
    val image:String? =null,
)
