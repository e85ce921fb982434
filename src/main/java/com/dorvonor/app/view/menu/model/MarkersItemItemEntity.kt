/*
 * Describes a marker whose logo uses the domain LogoItemEntity, not this package's
 * LogoItemItemEntity.
 */
package com.dorvonor.app.view.menu.model

import com.dorvonor.domain.model.menu.LogoItemEntity

data class MarkersItemItemEntity(
    val id: Int? = null,
    val title: String? = null,
    val alias: String? = null,
    val logo: LogoItemEntity? = null,
    val position: Int? = null
)
